/*
 * Holds a session, its scheduler and a thread-safe map from Annotations keys to session handlers;
 * the map starts empty.
 */
package unnamed;

import java.util.concurrent.ConcurrentHashMap;

public final class SessionHandlerRegistry {
    public final ConcurrentHashMap<Annotations, SessionHandler> handlers;
    public final Scheduler scheduler;
    public final Session session;

    public SessionHandlerRegistry(Session session, Scheduler scheduler) {
        this.session = session;
        this.scheduler = scheduler;
        this.handlers = new ConcurrentHashMap<>();
    }
}
