package com.soltazo.android.Activity.Book;

import java.util.ArrayList;
import java.util.List;

/**
 * Carries the height the volume list needs from VolListFragment to the book page, which sizes its
 * tab area to fit. One instance for the whole app.
 */
public class BookNoticeCenter {

    private static BookNoticeCenter instance;

    private final List<OnDataChangedListener> listeners = new ArrayList<>();

    public interface OnDataChangedListener {
        void onDataChanged(int availableHeight);
    }

    private BookNoticeCenter() {
    }

    public static synchronized BookNoticeCenter getInstance() {
        if (instance == null) {
            instance = new BookNoticeCenter();
        }
        return instance;
    }

    public synchronized void addOnDataChangedListener(OnDataChangedListener listener) {
        if (listener != null && !listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public synchronized void removeOnDataChangedListener(OnDataChangedListener listener) {
        listeners.remove(listener);
    }

    /**
     * Calls every listener with the height in pixels. A copy is walked, so a listener may add
     * another one while it runs.
     */
    public void notifyDataChanged(int availableHeight) {
        List<OnDataChangedListener> copy;
        synchronized (this) {
            copy = new ArrayList<>(listeners);
        }
        for (OnDataChangedListener listener : copy) {
            listener.onDataChanged(availableHeight);
        }
    }
}
