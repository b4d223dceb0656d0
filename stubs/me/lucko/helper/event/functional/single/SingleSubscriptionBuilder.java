package me.lucko.helper.event.functional.single;

import java.util.function.Consumer;

/**
 * Stand-in for helper's subscription builder: the handler is subscribed to the event type.
 */
public interface SingleSubscriptionBuilder<T>
{
    /**
     * Returns nothing here, unlike helper, which returns the subscription.
     */
    void handler(Consumer<? super T> handler);
}
