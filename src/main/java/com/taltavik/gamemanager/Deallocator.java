package com.taltavik.gamemanager;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;

import com.taltavik.platform.ArrayList;

/**
 * Frees an object by clearing its reference fields (those declared by its own class), except the
 * objects listed in exceptions.
 */
public class Deallocator {

    public static void deallocate(Object object, ArrayList<Object> exceptions, boolean recursive) {
        if (object == null) {
            return;
        }
        for (Field field : object.getClass().getDeclaredFields()) {
            int mod = field.getModifiers();
            if (Modifier.isStatic(mod) || Modifier.isFinal(mod) || field.getType().isPrimitive()) {
                continue;
            }
            try {
                field.setAccessible(true);
                Object value = field.get(object);
                if (value == null || (exceptions != null && exceptions.contains(value))) {
                    continue;
                }
                field.set(object, null);
            } catch (ReflectiveOperationException | RuntimeException e) {
                // a field that cannot be cleared is left as it is
            }
        }
    }
}
