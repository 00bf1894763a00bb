/*
 * Registers a Handler for events of a given class, along with the Executor it is given. Each Event
 * wraps one untyped payload, which the handler must cast itself.
 */
package app.events;

import java.util.concurrent.Executor;

public interface EventSubscriber {

    void subscribe(Class<?> type, Executor executor, Handler handler);

    interface Handler {
        void handle(Event event);
    }

    final class Event {
        private final Object payload;

        public Event(Object payload) {
            this.payload = payload;
        }

        public Object getPayload() {
            return payload;
        }
    }
}
