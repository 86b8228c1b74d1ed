package com.taltavik.gamemanager;

import com.taltavik.platform.ArrayList;
import com.taltavik.platform.PlatformService;

/**
 * Draws the given values in random order without repeats; once all are drawn it starts over.
 */
public class NumberPool<T> {
    public final T[] values;
    private final ArrayList<T> remaining = new ArrayList<T>();

    public NumberPool(T[] values) {
        this.values = values;
    }

    /** The next value drawn from the pool (null for an empty pool). */
    public T next() {
        if (values.length == 0) {
            return null;
        }
        if (remaining.size() == 0) {
            for (T v : values) {
                remaining.add(v);
            }
        }
        return remaining.removeAt(PlatformService.randomBelow(remaining.size()));
    }
}
