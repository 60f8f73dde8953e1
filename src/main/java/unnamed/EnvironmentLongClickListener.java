/*
 * On long press, copies a label and value pair to the clipboard and shows a copied toast.
 */
package unnamed;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.view.View;

import org.garrorio.wowtalkbiz.R;

public final class EnvironmentLongClickListener implements View.OnLongClickListener {
    public final int kind;
    public final Object adapter;
    public final Pair2 item;

    public EnvironmentLongClickListener(int kind, Object adapter, Pair2 item) {
        this.kind = kind;
        this.adapter = adapter;
        this.item = item;
    }

    @Override
    public boolean onLongClick(View view) {
        Context context = view.getContext();
        ClipboardManager clipboard = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
        // Both parts of the pair must be strings: first is the clip label and second is the copied
        // text.
        clipboard.setPrimaryClip(ClipData.newPlainText((String) item.first, (String) item.second));
        ToastUtils.showShort(context, R.string.copy_successfully);
        // Returning true consumes the long press, so no click follows.
        return true;
    }
}
