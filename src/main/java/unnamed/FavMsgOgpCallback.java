/*
 * RxJava consumer that receives a fetched link preview for a favorite message, caches it on the
 * message as ogpData, and has the activity draw it into the item binding beside the message
 * content.
 */
package unnamed;

import android.util.Pair;

import io.reactivex.functions.Consumer;

import org.garrorio.wowtalkbiz.me.FavMsgActivity;
import org.garrorio.wowtalkbiz.model.OGPData;

public final class FavMsgOgpCallback implements Consumer<Object> {
    public final ChatMessage3 message;
    public final FavMsgActivity activity;
    public final FavMsgItemBinding binding;

    public FavMsgOgpCallback(ChatMessage3 message, FavMsgActivity activity, FavMsgItemBinding binding) {
        this.message = message;
        this.activity = activity;
        this.binding = binding;
    }

    @Override
    public void accept(Object result) {
        // The emitted value must be an android.util.Pair whose second is OGPData, or a cast throws
        // ClassCastException; first is not read.
        OGPData ogpData = (OGPData) ((Pair) result).second;
        message.ogpData = ogpData;
        activity.showOgpData(binding, message.content, ogpData);
    }
}
