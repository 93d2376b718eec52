// Stand-in for the Chromium engine (org.chromium.base): a list of observers safe to change while
// it is iterated (iteration runs over a copy).
package org.chromium.base;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class ObserverList<E> implements Iterable<E> {
    private final List<E> mObservers = new ArrayList<E>();

    public boolean addObserver(E obs) {
        if (obs == null || mObservers.contains(obs)) return false;
        return mObservers.add(obs);
    }

    public boolean removeObserver(E obs) {
        return mObservers.remove(obs);
    }

    @Override
    public Iterator<E> iterator() {
        return new ArrayList<E>(mObservers).iterator();
    }
}
