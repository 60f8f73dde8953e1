package unnamed;

import kotlin.jvm.internal.Intrinsics;

import android.os.Handler;
import android.os.Looper;
import android.view.View;

import org.garrorio.wowtalkbiz.sms.ptt.PushToTalkService;

/**
 * Callback taking a Boolean. It acts only on true and returns g41.a on every path.
 */
public final class PushToTalkToggleAction extends c90 implements iU {
    public final boolean expanded;
    public final PushToTalkService service;

    public PushToTalkToggleAction(boolean expanded, PushToTalkService service) {
        super(1);
        this.expanded = expanded;
        this.service = service;
    }

    @Override
    public Object a(Object p) {
        boolean z = (Boolean) p;
        if (z) {
            boolean expanded = this.expanded;
            PushToTalkService service = this.service;
            // The window is shown only when not expanded and the active mode has a target: a group
            // target in group mode, a buddy target otherwise.
            if (!expanded && ((!service.groupMode || service.groupTarget != null) && (service.groupMode || service.buddyTarget != null))) {
                PttFloatingWindow widget = service.floatingWindow;
                // A window whose view is missing is replaced with a new one.
                if (widget == null || widget.floatingWindowView == null) {
                    service.floatingWindow = new PttFloatingWindow(service, false);
                }
                PttFloatingWindow floatingWindow = service.floatingWindow;
                if (floatingWindow != null) {
                    View expandView = floatingWindow.expandView;
                    if (expandView == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("expandMainView");
                        throw null;
                    }
                    // Whether the expanded view was visible before showing is captured and passed
                    // to the job posted on the main thread.
                    boolean collapse = expandView.getVisibility() == View.VISIBLE;
                    floatingWindow.showFloatingWindow(false, true);
                    new Handler(Looper.getMainLooper()).post(
                            new BackgroundJob(
                                    floatingWindow,
                                    collapse,
                                    1
                            )
                    );
                }
                PushToTalkService.onFloatingWindowShown(service);
                return g41.a;
            }
            // If expanded, or if there is no target, the floating window is hidden instead.
            PttFloatingWindow window = service.floatingWindow;
            if (window != null) {
                window.hideFloatingWindow();
            }
        }
        return g41.a;
    }
}
