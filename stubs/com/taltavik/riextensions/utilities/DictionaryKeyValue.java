// Stand-in for the maker's utility library dictionary (cannot be had): a plain insertion-ordered dictionary,
// used for analytics event parameters.
package com.taltavik.riextensions.utilities;

import java.util.LinkedHashMap;

public class DictionaryKeyValue {

    public final LinkedHashMap<Object, Object> map = new LinkedHashMap<Object, Object>();

    public void put(Object key, Object value) {
        map.put(key, value);
    }

    @Override
    public String toString() {
        return map.toString();
    }
}
