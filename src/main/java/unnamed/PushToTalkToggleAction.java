/*
 * Handles a Boolean result for the push-to-talk service: false does nothing. True, when the window
 * is not expanded and the current chat mode has its target, ensures a floating window exists,
 * shows it, posts a BackgroundJob to the main looper with the prior expanded-view state, and
 * refreshes the window content. In every other true case the existing floating window, if any, is
 * hidden.
 */
package unnamed;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

import android.os.Handler;
import android.os.Looper;
import android.view.View;

import org.garrorio.wowtalkbiz.sms.ptt.PushToTalkService;

/**
 * Callback taking a Boolean. It acts only on true and returns Unit on every path.
 */
public final class PushToTalkToggleAction extends Lambda<Unit> implements Function1<Boolean, Unit> {
    /**
     * When true, a true input hides the floating window instead of showing it.
     */
    public final boolean expanded;
    public final PushToTalkService service;

    public PushToTalkToggleAction(boolean expanded, PushToTalkService service) {
        super(1);
        this.expanded = expanded;
        this.service = service;
    }

    @Override
    public Unit invoke(Boolean p) {
        boolean z = p;
        if (z) {
            boolean expanded = this.expanded;
            PushToTalkService service = this.service;
            // In group chat a current group is required; outside group chat a current buddy is
            // required.
            if (!expanded && ((!service.getInGroupChat() || service.getCurrentGroup() != null) && (service.getInGroupChat() || service.getCurrentBuddy() != null))) {
                PttFloatingWindow widget = service.getFloatingWindow();
                // A new window is created when none exists or its view was never set.
                if (widget == null || widget.floatingWindowView == null) {
                    service.setFloatingWindow(new PttFloatingWindow(service, false));
                }
                PttFloatingWindow floatingWindow = service.getFloatingWindow();
                if (floatingWindow != null) {
                    View expandView = floatingWindow.expandMainView;
                    if (expandView == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("expandMainView");
                        throw null;
                    }
                    // Read before showFloatingWindow runs, so the posted job gets the state from
                    // before showing.
                    boolean collapse = expandView.getVisibility() == View.VISIBLE;
                    floatingWindow.showFloatingWindow(false, true);
                    // Posting to the main looper runs the job after the current main-thread work
                    // finishes.
                    new Handler(Looper.getMainLooper()).post(
                            new BackgroundJob(
                                    floatingWindow,
                                    collapse,
                                    1
                            )
                    );
                }
                PushToTalkService.Companion.updateFloatingWindowContent(service);
                return Unit.INSTANCE;
            }
            // Reached when the window is expanded or the chat target is missing.
            PttFloatingWindow window = service.getFloatingWindow();
            if (window != null) {
                window.hideFloatingWindow();
            }
        }
        return Unit.INSTANCE;
    }
}
