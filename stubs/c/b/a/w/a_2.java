// Stand-in for the libGDX Array: a growable list with the public size field b, get(int) and for-each.
package c.b.a.w;

import java.util.ArrayList;
import java.util.Iterator;

public class a_2<T> implements Iterable<T> {

    /** The number of items (libGDX Array.size). */
    public int size;
    private final ArrayList<T> items = new ArrayList<T>();

    public void add(T item) {
        items.add(item);
        size = items.size();
    }

    public T get(int index) {
        return items.get(index);
    }

    @Override
    public Iterator<T> iterator() {
        return items.iterator();
    }
}
