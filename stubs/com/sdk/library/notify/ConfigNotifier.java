package com.sdk.library.notify;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Stand-in for the remote-config service: configs are delivered through {@link #deliver}
 * (the service's push), handed to the callbacks registered for their key, and answered by
 * {@link #getData} afterwards.
 */
public class ConfigNotifier {

    public interface Callback {
        void onDataChanged(String key, String value);
    }

    private static final Map<String, String> data = new HashMap<String, String>();
    private static final Map<String, List<Callback>> callbacks = new HashMap<String, List<Callback>>();

    public static synchronized void register(String key, Callback callback) {
        List<Callback> list = callbacks.get(key);
        if (list == null) {
            list = new ArrayList<Callback>();
            callbacks.put(key, list);
        }
        list.add(callback);
    }

    /** What was last delivered for the key, or null. */
    public static synchronized String getData(String key) {
        return data.get(key);
    }

    public static void deliver(String key, String value) {
        List<Callback> list;
        synchronized (ConfigNotifier.class) {
            data.put(key, value);
            list = callbacks.get(key) == null ? new ArrayList<Callback>() : new ArrayList<Callback>(callbacks.get(key));
        }
        for (Callback callback : list) {
            callback.onDataChanged(key, value);
        }
    }
}
