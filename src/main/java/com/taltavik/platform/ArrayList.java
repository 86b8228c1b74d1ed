/*
 * Wraps a private java.util.ArrayList and forwards each call to it, so indexing, bounds and
 * equality follow that class. Iteration goes through the platform Iterator wrapped around the
 * inner iterator.
 */
package com.taltavik.platform;

/** The platform list: a thin wrapper of java.util.ArrayList with the names the game calls. */
public class ArrayList<T> implements Iterable<T> {

    private final java.util.ArrayList<T> items;

    public ArrayList() {
        items = new java.util.ArrayList<T>();
    }

    public ArrayList(int capacity) {
        items = new java.util.ArrayList<T>(capacity);
    }

    public void add(T item) {
        items.add(item);
    }

    public void add(int index, T item) {
        items.add(index, item);
    }

    public T get(int index) {
        return items.get(index);
    }

    public int size() {
        return items.size();
    }

    public boolean remove(Object item) {
        return items.remove(item);
    }

    /**
     * Removes by position, shifting later items down, and returns the removed item; an index
     * outside 0..size-1 throws IndexOutOfBoundsException.
     */
    public T removeAt(int index) {
        return items.remove(index);
    }

    public boolean contains(Object item) {
        return items.contains(item);
    }

    public void clear() {
        items.clear();
    }

    @Override
    public Iterator<T> iterator() {
        return new Iterator<T>(items.iterator());
    }
}
