/*
 * Decides and schedules heartbeat work on top of a UsageRecorder keyed by persistenceKey.
 * getHeartBeatResult checks the recorder against the current time and records usage when due,
 * holding the object lock. getTokenTask and sendHeartBeats hand their work to the background
 * executor through SyncCallable and BackgroundCallable. Both skip the executor on API 24 and later
 * while the user is not yet unlocked, and sendHeartBeats also skips it when no consumers are
 * registered.
 */
package unnamed;

import android.content.Context;
import android.os.Build;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import java.util.Set;
import java.util.concurrent.Executor;

public final class HeartbeatController implements TokenSource, HeartbeatState {
  public final Context context;
  public final Executor executor;
  public final Set<HeartbeatConsumer> heartbeatProviders;
  public final InstanceProvider<UsageRecorder> heartbeatInfoProvider;
  public final InstanceProvider<TextSupplier> platformInfoProvider;

  public HeartbeatController(
          Context context,
          String persistenceKey,
          Set<HeartbeatConsumer> heartbeatProviders,
          InstanceProvider<TextSupplier> platformInfoProvider,
          Executor backgroundExecutor) {
    // Each get() builds a fresh UsageRecorder from context and persistenceKey, and no instance is
    // kept between calls.
    this.heartbeatInfoProvider = () -> new UsageRecorder(context, persistenceKey);
    this.heartbeatProviders = heartbeatProviders;
    this.executor = backgroundExecutor;
    this.platformInfoProvider = platformInfoProvider;
    this.context = context;
  }

  @Override
  public final Task<String> getTokenTask() {
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N
            && !UnlockState.isUserUnlocked(this.context)) {
      return Tasks.forResult("");
    }
    return Tasks.call(executor, new SyncCallable(this, 1));
  }

  /**
   * Synchronized, so the shouldRecord check and recordUsage of one call never interleave with
   * another call on this controller.
   */
  @Override
  public final synchronized HeartbeatState.Kind getHeartBeatResult() {
    long now = System.currentTimeMillis();
    UsageRecorder heartbeatInfo = heartbeatInfoProvider.get();

    if (heartbeatInfo.shouldRecord(now)) {
      heartbeatInfo.recordUsage();
      return HeartbeatState.Kind.GLOBAL;
    }

    return HeartbeatState.Kind.NONE;
  }

  /* Runs the background task unless there are no consumers or the user is still locked. */
  public final void sendHeartBeats() {
    if (heartbeatProviders.size() <= 0) {
      Tasks.forResult(null);
      return;
    }
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N
            && !UnlockState.isUserUnlocked(this.context)) {
      Tasks.forResult(null);
      return;
    }
    Tasks.call(executor, new BackgroundCallable(this, 0));
  }

  public HeartbeatController() {
    throw null;
  }
}
