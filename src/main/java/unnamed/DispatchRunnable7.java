/*
 * Runs one of three deferred actions chosen by kind, casting target to the type that case needs.
 * Kind 0 shows a BasePopupView in a host dialog and attaches a global layout listener to the
 * window content. Kind 1 sends an MpsMessage through the MPSClientBootstrap client. Any other kind
 * triggers the input action of a PanelSwitchLayout's content container. A target of the wrong type
 * for the chosen kind fails with ClassCastException.
 */
package unnamed;

import kotlin.jvm.internal.Intrinsics;

import android.app.Activity;
import android.util.Log;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.Window;
import android.widget.FrameLayout;

import androidx.fragment.app.FragmentActivity;

import com.effective.android.panel.view.PanelSwitchLayout;
import com.lxj.xpopup.core.BasePopupView;
import com.lxj.xpopup.util.KeyboardUtils;

public final class DispatchRunnable7 implements Runnable {
    public final int kind;
    public final Object target;

    public DispatchRunnable7(Object obj, int kind) {
        this.kind = kind;
        target = obj;
    }

    @Override
    public final void run() {
      switch (this.kind) {
        case 0:
          BasePopupView popupView = (BasePopupView) target;
          // A null b aborts with IllegalArgumentException before any observer, dialog or listener
          // is set up.
          if (popupView.b == null) {
            throw new IllegalArgumentException("如果弹窗对象是复用的，则不要设置isDestroyOnDismiss(true)");
          } else {
            // Registering the popup with the activity lifecycle lets it receive that activity's
            // lifecycle events.
            if (popupView.getContext() instanceof FragmentActivity) {
              ((FragmentActivity) popupView.getContext()).getLifecycle().addObserver(popupView);
            }

            popupView.m();

            // The host dialog is created only while q is null. The popup is first removed from any
            // current parent, because a view can have only one parent.
            if (popupView.q == null) {
              PopupHostDialog dialog = new PopupHostDialog(popupView.getContext(), PopupStyles._XPopup_TransparentDialog);
              if (popupView.getParent() != null) {
                ((ViewGroup) popupView.getParent()).removeView(popupView);
              }

              dialog.contentView = popupView;
              popupView.q = dialog;
            }

            Activity activity = popupView.getActivity();
            // Showing is skipped when the activity is absent or finishing, or when the dialog is
            // already showing, so repeated runs do not show it twice.
            if (activity != null && !activity.isFinishing() && !popupView.q.isShowing()) {
              popupView.q.show();
            }

            Window window = popupView.getHostWindow();
            SoftInputWatcher keyboardListener = new SoftInputWatcher(popupView);
            if ((window.getAttributes().flags & 512) != 0) {
              window.clearFlags(512);
            }

            FrameLayout decorViewLayout = (FrameLayout) window.findViewById(android.R.id.content);
            // The current bottom value from KeyboardUtils.a is wrapped in a one-element array and
            // handed to the listener together with the window.
            int[] originBottoms = new int[]{KeyboardUtils.a(window)};
            com.lxj.xpopup.util.a listener = new com.lxj.xpopup.util.a(window, originBottoms, keyboardListener);
            ViewTreeObserver viewTreeObserver = decorViewLayout.getViewTreeObserver();
            viewTreeObserver.removeOnGlobalLayoutListener(listener);
            viewTreeObserver.addOnGlobalLayoutListener(listener);
            // The listener is also recorded in KeyboardUtils.a under the popup's view id.
            KeyboardUtils.a.append(popupView.getId(), listener);
            return;
          }
        case 1:
          MPSClientBootstrap manager = MPSClientBootstrap.instance;
          // When the client is not initialized, the message is dropped and only a warning is
          // logged.
          if (manager.initialized) {
            if (manager.initialized) {
              manager.client.sendMessage((MpsMessage) target);
            }
          } else {
            Log.w("Fe0", "send msg failure, the mps client is not active!");
          }

          return;
        default:
          PanelContentHost container = ((PanelSwitchLayout) target).l;
          if (container != null) {
            container.getInputActionImpl().performInputAction();
            return;
          } else {
            // An unset container raises Kotlin's uninitialized-property exception naming
            // contentContainer.
            Intrinsics.throwUninitializedPropertyAccessException("contentContainer");
            throw null;
          }
      }
    }
}
