// Stand-in for AndroidEventBus (org.simple.eventbus), which no registry serves. A post reaches
// every registered object's @Subscriber method (private ones too, inherited ones too) whose tag
// matches and whose one parameter accepts the event (an int parameter takes an Integer). Delivery
// is on the main thread: at once when posted there, else handed to the main Looper.
package org.simple.eventbus;

import android.os.Handler;
import android.os.Looper;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * register and unregister compare by identity under the bus lock, and deliver copies the list
 * under that lock, so changes a subscriber makes take effect from the next post. An exception from
 * a subscriber is rethrown wrapped in a RuntimeException, which ends that delivery.
 */
public class EventBus {

    private static final EventBus DEFAULT = new EventBus();

    private final List<Object> subscribers = new ArrayList<>();

    public static EventBus getDefault() {
        return DEFAULT;
    }

    public synchronized void register(Object subscriber) {
        for (Object o : subscribers) {
            if (o == subscriber) return;
        }
        subscribers.add(subscriber);
    }

    public synchronized void unregister(Object subscriber) {
        for (int i = 0; i < subscribers.size(); i++) {
            if (subscribers.get(i) == subscriber) {
                subscribers.remove(i);
                return;
            }
        }
    }

    public void post(final Object event, final String tag) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            deliver(event, tag);
        } else {
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    deliver(event, tag);
                }
            });
        }
    }

    private void deliver(Object event, String tag) {
        List<Object> targets;
        synchronized (this) {
            targets = new ArrayList<>(subscribers);
        }
        for (Object target : targets) {
            // an overriding method is called once, not again through the method it overrides
            Set<String> called = new HashSet<>();
            for (Class<?> c = target.getClass(); c != null && !isPlatform(c); c = c.getSuperclass()) {
                for (Method m : c.getDeclaredMethods()) {
                    Subscriber s = m.getAnnotation(Subscriber.class);
                    if (s == null || !s.tag().equals(tag) || m.getParameterTypes().length != 1
                            || !accepts(m.getParameterTypes()[0], event)
                            || !called.add(m.getName() + m.getParameterTypes()[0].getName())) continue;
                    try {
                        m.setAccessible(true);
                        m.invoke(target, event);
                    } catch (InvocationTargetException e) {
                        throw new RuntimeException(e.getCause());
                    } catch (IllegalAccessException e) {
                        throw new RuntimeException(e);
                    }
                }
            }
        }
    }

    private static boolean isPlatform(Class<?> c) {
        String n = c.getName();
        return n.startsWith("java.") || n.startsWith("javax.") || n.startsWith("android.");
    }

    private static boolean accepts(Class<?> type, Object event) {
        if (type.isPrimitive()) {
            if (event == null) return false;
            Class<?> b = event.getClass();
            return (type == int.class && b == Integer.class) || (type == long.class && b == Long.class)
                    || (type == boolean.class && b == Boolean.class) || (type == double.class && b == Double.class)
                    || (type == float.class && b == Float.class) || (type == short.class && b == Short.class)
                    || (type == byte.class && b == Byte.class) || (type == char.class && b == Character.class);
        }
        // A null event matches every reference parameter type, so it reaches each method with the
        // right tag that takes an object.
        return event == null || type.isInstance(event);
    }
}
