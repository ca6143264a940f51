// Stand-in for AndroidEventBus (org.simple:androideventbus, not served): register/unregister and
// post(event, tag), delivered on the main thread to every registered @Subscriber method whose tag
// matches and whose parameter type accepts the event.
package org.simple.eventbus;

import android.os.Handler;
import android.os.Looper;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class EventBus {
    public static final String DEFAULT_TAG = "default_tag";

    private static final EventBus DEFAULT = new EventBus();
    private static final Map<Class<?>, Class<?>> BOXES = new HashMap<>();

    static {
        BOXES.put(int.class, Integer.class);
        BOXES.put(long.class, Long.class);
        BOXES.put(boolean.class, Boolean.class);
        BOXES.put(double.class, Double.class);
        BOXES.put(float.class, Float.class);
        BOXES.put(short.class, Short.class);
        BOXES.put(byte.class, Byte.class);
        BOXES.put(char.class, Character.class);
    }

    /** Registered objects (by identity, in registration order) and their subscriber methods. */
    private final Map<Identity, List<Method>> subscribers = new LinkedHashMap<>();
    private Handler mainHandler;

    public static EventBus getDefault() {
        return DEFAULT;
    }

    public synchronized void register(Object subscriber) {
        if (subscribers.containsKey(new Identity(subscriber))) {
            return;
        }
        List<Method> methods = new ArrayList<>();
        Set<String> seen = new HashSet<>();
        for (Class<?> c = subscriber.getClass(); c != null && c != Object.class; c = c.getSuperclass()) {
            for (Method m : c.getDeclaredMethods()) {
                // An overridden method is invoked once (virtually), through the subclass's declaration.
                if (m.isAnnotationPresent(Subscriber.class) && m.getParameterTypes().length == 1
                        && seen.add(m.getName() + m.getParameterTypes()[0].getName())) {
                    m.setAccessible(true);
                    methods.add(m);
                }
            }
        }
        subscribers.put(new Identity(subscriber), methods);
    }

    public synchronized void unregister(Object subscriber) {
        subscribers.remove(new Identity(subscriber));
    }

    public void post(final Object event, final String tag) {
        Looper main = Looper.getMainLooper();
        if (Looper.myLooper() == main) {
            deliver(event, tag);
            return;
        }
        synchronized (this) {
            if (mainHandler == null) {
                mainHandler = new Handler(main);
            }
        }
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                deliver(event, tag);
            }
        });
    }

    private void deliver(Object event, String tag) {
        List<Map.Entry<Identity, List<Method>>> snapshot;
        synchronized (this) {
            snapshot = new ArrayList<>(subscribers.entrySet());
        }
        for (Map.Entry<Identity, List<Method>> entry : snapshot) {
            Identity key = entry.getKey();
            for (Method m : entry.getValue()) {
                if (!m.getAnnotation(Subscriber.class).tag().equals(tag) || !accepts(m.getParameterTypes()[0], event)) {
                    continue;
                }
                synchronized (this) {
                    // A subscriber unregistered by an earlier delivery of this post gets nothing more.
                    if (!subscribers.containsKey(key)) {
                        break;
                    }
                }
                try {
                    m.invoke(key.target, event);
                } catch (InvocationTargetException e) {
                    Throwable cause = e.getCause();
                    if (cause instanceof Error) {
                        throw (Error) cause;
                    }
                    throw cause instanceof RuntimeException ? (RuntimeException) cause : new RuntimeException(cause);
                } catch (IllegalAccessException e) {
                    throw new RuntimeException(e);
                }
            }
        }
    }

    private static boolean accepts(Class<?> type, Object event) {
        if (event == null) {
            return !type.isPrimitive();
        }
        Class<?> boxed = BOXES.get(type);
        return (boxed != null ? boxed : type).isInstance(event);
    }

    /** Map key comparing registered objects by identity. */
    private static final class Identity {
        final Object target;

        Identity(Object target) {
            this.target = target;
        }

        @Override
        public boolean equals(Object o) {
            return o instanceof Identity && ((Identity) o).target == target;
        }

        @Override
        public int hashCode() {
            return System.identityHashCode(target);
        }
    }
}
