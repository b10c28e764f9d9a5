package com.swipeapp.lazyswipe;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the swipe engine: keeps the trigger mode it applied and its listeners; it draws no
 * swipe panel.
 */
public class LazySwipeManager {

    public interface ServiceStateListener {
        void onServiceStateChanged(boolean suspend);
    }

    private static final LazySwipeManager instance = new LazySwipeManager();
    private final List<ServiceStateListener> listeners = new ArrayList<ServiceStateListener>();
    public int appliedTriggerMode = -1;

    public static LazySwipeManager getInstance() {
        return instance;
    }

    public boolean isAvailable() {
        return true;
    }

    public void start(Context context) {
    }

    public void applyTriggerMode() {
        appliedTriggerMode = com.swipeapp.lazyswipe.utils.Preferences.getInstance().getTriggerMode();
    }

    public void notifyDialogDismissed(boolean byUser) {
    }

    public synchronized void addServiceStateListener(ServiceStateListener listener) {
        listeners.add(listener);
    }

    public synchronized void removeServiceStateListener(ServiceStateListener listener) {
        listeners.remove(listener);
    }

    /** The swipe service was suspended or resumed. */
    public void setServiceSuspended(boolean suspend) {
        List<ServiceStateListener> copy;
        synchronized (this) {
            copy = new ArrayList<ServiceStateListener>(listeners);
        }
        for (ServiceStateListener listener : copy) {
            listener.onServiceStateChanged(suspend);
        }
    }
}
