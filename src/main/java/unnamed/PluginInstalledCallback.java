/*
 * One-argument Kotlin callback that hides the SMS fragment's progress layout and progress bar,
 * then, when the argument is true and the fragment still has an activity, shows an alert with the
 * plugin_installed message and an OK button.
 */
package unnamed;

import kotlin.jvm.internal.Lambda;
import kotlin.jvm.functions.Function1;

import kotlin.Unit;

import android.view.View;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.FragmentActivity;

import org.garrorio.wowtalkbiz.R;
import org.garrorio.wowtalkbiz.sms.SmsFragment;

public final class PluginInstalledCallback extends Lambda implements Function1 {
    public final SmsFragment fragment;

    public PluginInstalledCallback(SmsFragment smsFragment) {
        super(1);
        this.fragment = smsFragment;
    }

    @Override
    public final Object invoke(Object obj) {
        // The argument is unboxed from Boolean, so a null argument throws NullPointerException.
        boolean booleanValue = (Boolean) obj;
        SmsFragment smsFragment = this.fragment;
        View view = smsFragment.progressLayout;
        if (view != null) {
            view.setVisibility(View.GONE);
        }
        View view2 = smsFragment.progressBar;
        if (view2 != null) {
            view2.setVisibility(View.GONE);
        }
        if (booleanValue) {
            FragmentActivity activity = smsFragment.getActivity();
            // A detached fragment has no activity, so no dialog appears, although the progress
            // views were already hidden above.
            if (activity != null) {
                AlertDialog.Builder builder = new AlertDialog.Builder(activity).setTitle("");
                String string = smsFragment.getString(R.string.plugin_installed);
                builder.setMessage(string);
                PluginOkListener pluginOkListener = new PluginOkListener();
                builder.setPositiveButton("OK", pluginOkListener);
                builder.create().show();
            }
        }
        return Unit.INSTANCE;
    }
}
