package com.taltavik.platform;

import java.util.LinkedHashMap;

/** The platform dictionary: a thin wrapper of an insertion-ordered map with the names the game calls. */
public class DictionaryKeyValue<K, V> {

    private final LinkedHashMap<K, V> map = new LinkedHashMap<K, V>();

    public void put(K key, V value) {
        map.put(key, value);
    }

    /** The value, or null if the key is absent. */
    public V get(Object key) {
        return map.get(key);
    }

    public V get(Object key, V defaultValue) {
        return getOrDefault(key, defaultValue);
    }

    public V getOrDefault(Object key, V defaultValue) {
        return map.containsKey(key) ? map.get(key) : defaultValue;
    }

    public boolean containsKey(Object key) {
        return map.containsKey(key);
    }

    public V remove(Object key) {
        return map.remove(key);
    }

    public void clear() {
        map.clear();
    }

    /** The keys. */
    public Object[] keys() {
        return map.keySet().toArray();
    }

    /** An iterator over the keys. */
    public Iterator<K> keyIterator() {
        return new Iterator<K>(map.keySet().iterator());
    }
}
