/*
 * Schedules one transport event on an EventScheduler and reports the outcome through a
 * ScheduleCallback. The backend is looked up by the request's backend name; an unknown name is
 * logged and reported as an IllegalArgumentException. Otherwise the backend's mapper transforms
 * the event, a PersistEventAction runs inside the scheduler's guard, and success is reported as
 * null. Any Exception along the way is logged and passed to the callback.
 */
package unnamed;

import java.util.logging.Logger;

public final class TransportDispatchTask implements Runnable {
    public final EventScheduler service; // 外部类实例的引用
    public final TransportContext request;
    public final ScheduleCallback callback;
    public final TransportEvent options;

    public TransportDispatchTask(EventScheduler service, Allocator request, ScheduleCallback callback, EventBuilderHolder options) {
        this.service = service;
        // The fields have wider declared types than the constructor parameters, and run casts them
        // back.
        this.request = request;
        this.callback = callback;
        this.options = options;
    }

    @Override
    public final void run() {
        final TransportContext request = this.request;
        final ScheduleCallback callback = this.callback;
        final TransportEvent options = this.options;
        final EventScheduler service = this.service;

        Logger logger = EventScheduler.LOGGER;
        Exception exception;
        try {
            Mapper2 mapper = service.backendRegistry.get(request.getBackendName());
            if (mapper == null) {
                String message = "Transport backend '" + request.getBackendName() + "' is not registered";
                logger.warning(message);
                exception = new IllegalArgumentException(message);
                callback.onSchedule(exception);
            } else {
                // Both casts succeed because the constructor accepts only an Allocator and an
                // EventBuilderHolder.
                EventBuilderHolder singleEventHolder = mapper.transformFc((EventBuilderHolder) options);
                service.guard.runCriticalSection(new PersistEventAction(service, (Allocator) request, singleEventHolder));
                // If the callback throws here, the catch below calls it a second time with that
                // exception.
                callback.onSchedule(null);
            }
        } catch (Exception ex) {
            String errorMessage = ex.getMessage();
            // A null exception message is logged as "Error scheduling event null".
            logger.warning("Error scheduling event " + errorMessage);
            callback.onSchedule(ex);
        }
    }
}
