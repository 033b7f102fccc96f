// Stand-in of NeoForge's event bus implementation.
package net.neoforged.bus.api;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.function.Consumer;

/**
 * Listeners given as bare lambdas or method references carry no event type at runtime, so such a
 * listener is offered every event; when the lambda's own cast of the argument fails (the failure
 * comes from the bus frame, as lambda frames are hidden), the event was not its type and it is skipped;
 * that class is remembered so the cast never turns hot (a hot cast throws without a stack trace).
 */
public class EventBus implements IEventBus {
    private record Listener(Class<?> type, EventPriority priority, Consumer<Event> consumer, Set<Class<?>> rejected) {
        Listener(Class<?> type, EventPriority priority, Consumer<Event> consumer) {
            this(type, priority, consumer, new HashSet<>());
        }
    }

    private final List<Listener> listeners = new ArrayList<>();

    @Override
    public <T extends Event> void addListener(Consumer<T> listener) {
        addListener(EventPriority.NORMAL, listener);
    }

    @Override
    @SuppressWarnings("unchecked")
    public <T extends Event> void addListener(EventPriority priority, Consumer<T> listener) {
        add(new Listener(null, priority, (Consumer<Event>) listener));
    }

    @Override
    @SuppressWarnings("unchecked")
    public <T extends Event> void addListener(Class<T> eventType, Consumer<T> listener) {
        add(new Listener(eventType, EventPriority.NORMAL, (Consumer<Event>) listener));
    }

    @Override
    public void register(Object target) {
        // A target with no @SubscribeEvent methods is accepted silently; NeoForge's register
        // throws for it.
        Class<?> type = target instanceof Class<?> c ? c : target.getClass();
        for (Method method : type.getMethods()) {
            SubscribeEvent annotation = method.getAnnotation(SubscribeEvent.class);
            if (annotation == null || method.getParameterCount() != 1
                    || !Event.class.isAssignableFrom(method.getParameterTypes()[0])) {
                continue;
            }
            Object receiver = Modifier.isStatic(method.getModifiers()) ? null : target;
            add(new Listener(method.getParameterTypes()[0], annotation.priority(), event -> {
                try {
                    method.invoke(receiver, event);
                } catch (InvocationTargetException e) {
                    throw e.getCause() instanceof RuntimeException r ? r : new RuntimeException(e.getCause());
                } catch (IllegalAccessException e) {
                    throw new IllegalStateException(e);
                }
            }));
        }
    }

    private void add(Listener listener) {
        listeners.add(listener);
        listeners.sort(Comparator.comparing(Listener::priority));
    }

    @Override
    public <T extends Event> T post(T event) {
        for (Listener listener : List.copyOf(listeners)) {
            // Canceled events still reach every listener here; NeoForge skips listeners that do
            // not receive canceled events.
            if (listener.type() != null && !listener.type().isInstance(event) || listener.rejected().contains(event.getClass())) {
                continue;
            }
            if (listener.type() != null) {
                listener.consumer().accept(event);
                continue;
            }
            try {
                listener.consumer().accept(event);
            } catch (ClassCastException e) {
                StackTraceElement[] trace = e.getStackTrace();
                if (trace.length == 0 || !trace[0].getClassName().equals(EventBus.class.getName())) {
                    throw e;
                }
                listener.rejected().add(event.getClass());
            }
        }
        return event;
    }
}
