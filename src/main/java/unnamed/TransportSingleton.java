/*
 * Process-wide transport entry point. initialize must run first: it builds one AppComponent from a
 * context, and getInstance then returns the TransportSingleton supplied by that component's
 * useCaseProvider, throwing IllegalStateException until then. The constructor stores the clocks,
 * event store and uploader and submits an ExecuteTask to the runtime config's executor;
 * newTransport pairs an event's encodings with a "cct" allocator in a TransportJob.
 */
package unnamed;

import android.content.Context;

import java.util.Collections;
import java.util.Set;

public final class TransportSingleton implements DecoderOptions {
    public static volatile AppComponent instance;
    public final ApiConfig wallClock;
    public final ApiConfig uptimeClock;
    public final ConnectionState eventStore;
    public final ChatMessageSender uploader;

    public TransportSingleton(ApiConfig wallClock, ApiConfig uptimeClock, ConnectionState eventStore, ChatMessageSender uploader, RuntimeConfig runtimeConfig) {
        this.wallClock = wallClock;
        this.uptimeClock = uptimeClock;
        this.eventStore = eventStore;
        this.uploader = uploader;
        // A null runtimeConfig fails here, before any task is submitted.
        runtimeConfig.getClass();
        ExecuteTask task = new ExecuteTask(runtimeConfig, 20);
        runtimeConfig.executor.execute(task);
    }

    public static TransportSingleton getInstance() {
        AppComponent localReference = instance;
        if (localReference != null) {
            return localReference.useCaseProvider.get();
        }
        throw new IllegalStateException("Not initialized!");
    }

    public static void initialize(Context context) {
        if (instance == null) {
            synchronized (TransportSingleton.class) {
                // Checked again under the lock so that concurrent first calls build only one
                // component; the field is volatile so other threads see the finished component.
                if (instance == null) {
                    AppComponent.Builder builder = new AppComponent.Builder();
                    context.getClass();
                    builder.context = context;
                    instance = builder.build();
                }
            }
        }
    }

    public final TransportJob newTransport(Event2 event) {
        Set<Charset2> encodings;
        if (event instanceof Event2) {
            Set<Charset2> supportedEncodings = event.getSupportedEncodings();
            // The event's encodings are wrapped read-only before being handed to the job.
            encodings = Collections.unmodifiableSet(supportedEncodings);
        } else {
            encodings = Collections.singleton(new Charset2("proto"));
        }
        Allocator.EventInternalBuilder builder = BufferPool.builder();
        event.getClass();
        builder.transportName = "cct";
        builder.extras = event.getExtras();
        Allocator allocator = builder.build();
        return new TransportJob(encodings, allocator, this);
    }
}
