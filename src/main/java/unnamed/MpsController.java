package unnamed;

import android.content.Context;
import android.content.Intent;

import org.garrorio.wowtalkbiz.mps.MPSService;

/**
 * Starts the push connection service (MPSService) for the application and counts the starts since
 * it was last stopped; WeldaBexApplication stops the service and resets the count.
 */
public final class MpsController {
    public final String tag = "MpsController";
    public final Context context;
    public int startedCount;

    public MpsController(Context context) {
        this.context = context;
    }

    public final void start() {
        Logger2.verbose(tag, "startMpsService called");
        startedCount++;
        context.startService(new Intent(context, MPSService.class));
    }
}
