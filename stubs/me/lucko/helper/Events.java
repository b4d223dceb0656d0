package me.lucko.helper;

import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.Consumer;

import me.lucko.helper.event.functional.single.SingleSubscriptionBuilder;

/**
 * Stand-in for helper's event bus: a called event is handed to every handler of its type.
 */
public final class Events
{
    private static final Map<Class<?>, List<Consumer<Object>>> handlers = new ConcurrentHashMap<>();

    public static <T> SingleSubscriptionBuilder<T> subscribe(Class<T> eventClass)
    {
        return handler -> handlers.computeIfAbsent(eventClass, type -> new CopyOnWriteArrayList<>())
                .add(event -> handler.accept(eventClass.cast(event)));
    }

    public static void call(Object event)
    {
        // Runs handlers in subscription order, without the priorities Bukkit orders handlers by.
        handlers.getOrDefault(event.getClass(), List.of()).forEach(handler -> handler.accept(event));
    }
}
