/*
 * Kotlin one-argument callback bound to an SmsFragment, with index choosing the action. Index 0
 * refreshes the fragment's whole adapter when a list arrives, and any other value removes the
 * given LatestChatTarget from the fragment. Both branches return Unit.
 */
package unnamed;

import kotlin.jvm.internal.Intrinsics;

import kotlin.Unit;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;

import org.weldabex.api.LatestChatTarget;
import org.garrorio.wowtalkbiz.sms.SmsFragment;

public final class SmsFragmentCallback extends kotlin.jvm.internal.Lambda implements kotlin.jvm.functions.Function1 {
    public final int index;
    public final SmsFragment fragment;

    public SmsFragmentCallback(SmsFragment smsFragment, int i) {
        super(1);
        this.index = i;
        this.fragment = smsFragment;
    }

    @Override
    public final Object invoke(Object obj) {
        SmsFragment fragment = this.fragment;
        switch (this.index) {
            case 0:
                ArrayList arrayList = (ArrayList) obj;
                RecyclerView.Adapter adapter = fragment.adapter;
                if (adapter != null) {
                    adapter.notifyDataSetChanged();
                    break;
                } else {
                    // A null adapter means the lateinit property was read before it was set, so
                    // Kotlin's UninitializedPropertyAccessException naming mAdapter is thrown.
                    Intrinsics.throwUninitializedPropertyAccessException("mAdapter");
                    throw null;
                }
            default:
                LatestChatTarget latestChatTarget = (LatestChatTarget) obj;
                // A null target fails here with a NullPointerException instead of reaching
                // removeLatestChatTarget.
                Intrinsics.checkNotNull(latestChatTarget);
                fragment.removeLatestChatTarget(latestChatTarget);
                break;
        }
        return Unit.INSTANCE;
    }
}
