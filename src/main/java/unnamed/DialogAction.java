/*
 * The click's effect depends on kind, and only kind 12 does anything: it opens argument as a URL
 * through an ACTION_VIEW intent, started from the activity of the MessageDetailAdapter given as
 * target. Every other kind returns at once.
 */
package unnamed;

import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;

import org.garrorio.wowtalkbiz.sms.MessageDetailAdapter;

/**
 * A dialog button's action, chosen by kind.
 */
public final class DialogAction implements View.OnClickListener {
    public final int kind;
    public final Object argument;
    public final Object target;

    public DialogAction(int kind, Object argument, Object target) {
        this.kind = kind;
        this.argument = argument;
        this.target = target;
    }

    @Override
    public void onClick(View view) {
        switch (kind) {
            case 12: {
                // The WPS download dialog's OK opens the download URL in the browser.
                String url = (String) argument;
                // A null or empty URL is ignored rather than parsed.
                if (TextUtils.isEmpty(url)) return;
                // For kind 12, target must be a MessageDetailAdapter and argument a String, or the
                // casts throw.
                MessageDetailAdapter adapter = (MessageDetailAdapter) target;
                adapter.activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
                return;
            }
            default:
                return;
        }
    }
}
