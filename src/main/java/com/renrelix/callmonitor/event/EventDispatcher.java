/*
 * A process-wide registry keyed by interface class, plus a broadcast that delivers events to every
 * registered object that implements Subscriber. Registration and lookup hold the instance lock.
 * Delivery runs on the posting thread.
 */
package com.renrelix.callmonitor.event;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * The SDK's services and events: the caller registers its implementation of an interface
 * (SpamActions, RecordStatusService) and the cards get it; posted events reach every registered
 * object that is a Subscriber.
 */
public class EventDispatcher {

    public interface Subscriber {
        void onEvent(Object event);
    }

    private static final EventDispatcher instance = new EventDispatcher();
    /**
     * Insertion-ordered, so post reaches subscribers in the order their types were first
     * registered. Re-registering a type replaces the object but keeps its place.
     */
    private final Map<Class<?>, Object> services = new LinkedHashMap<Class<?>, Object>();

    public static EventDispatcher getInstance() {
        return instance;
    }

    public synchronized <T> void register(Class<T> type, T implementation) {
        services.put(type, implementation);
    }

    /** The registered implementation, or null. */
    public synchronized <T> T get(Class<T> type) {
        // cast passes null through, so an unregistered type returns null and doesn't throw.
        return type.cast(services.get(type));
    }

    public void post(Object event) {
        List<Object> targets;
        synchronized (this) {
            // Copies the values under the lock and delivers outside it, so onEvent may register or
            // post without deadlock. Objects registered during delivery miss this event. An object
            // registered under two types receives each event twice.
            targets = new ArrayList<Object>(services.values());
        }
        for (Object target : targets) {
            if (target instanceof Subscriber) {
                ((Subscriber) target).onEvent(event);
            }
        }
    }
}
