package com.taltavik.platform;

/** The platform iterator over an ArrayList or the keys of a DictionaryKeyValue. */
public class Iterator<T> implements java.util.Iterator<T> {

    private final java.util.Iterator<T> inner;

    public Iterator(java.util.Iterator<T> inner) {
        this.inner = inner;
    }

    @Override
    public boolean hasNext() {
        return inner.hasNext();
    }

    @Override
    public T next() {
        return inner.next();
    }

    /** Removes the item last returned by next(). */
    @Override
    public void remove() {
        inner.remove();
    }
}
