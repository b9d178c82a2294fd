package com.soltazo.android.Activity.BookcaseFragment;

import java.util.ArrayList;
import java.util.List;

/**
 * Tells the followed-series list that a book group was unfollowed elsewhere (the book page), so
 * it can drop the row without asking the server again. One instance for the whole app.
 */
public class SubScribeNoticeCenter {

    private static SubScribeNoticeCenter instance;

    private final List<OnDataChangedListener> listeners = new ArrayList<>();

    public interface OnDataChangedListener {
        void onDataChanged(String BookGroupID);
    }

    private SubScribeNoticeCenter() {
    }

    public static synchronized SubScribeNoticeCenter getInstance() {
        if (instance == null) {
            instance = new SubScribeNoticeCenter();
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
     * Calls every listener with the unfollowed group. A copy is walked, so a listener may add
     * another one while it runs.
     */
    public void notifyDataChanged(String bookGroupID) {
        List<OnDataChangedListener> copy;
        synchronized (this) {
            copy = new ArrayList<>(listeners);
        }
        for (OnDataChangedListener listener : copy) {
            listener.onDataChanged(bookGroupID);
        }
    }
}
