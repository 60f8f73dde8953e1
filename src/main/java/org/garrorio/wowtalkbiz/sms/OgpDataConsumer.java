/*
 * Handles a (url, OGPData) pair delivered by an RxJava stream for one chat row. The preview data
 * is stored on the message at once. The later work runs only while the row's OGP panel is still
 * tagged with this message's URL. That work caches the data by localUniqueKey, copies it onto the
 * matching adapter item, binds the card and, for outgoing messages whose text matches the preview
 * URL, hides the translation views.
 */
package org.garrorio.wowtalkbiz.sms;

import io.reactivex.functions.Consumer;

import android.text.TextUtils;
import android.view.ViewGroup;

import java.util.List;

import org.garrorio.wowtalkbiz.R;
import org.garrorio.wowtalkbiz.model.OGPData;

import unnamed.ChatItem;
import unnamed.ChatMessage3;
import kotlin.jvm.internal.Intrinsics;
import unnamed.Pair2;
import unnamed.PanelUtil;

public final class OgpDataConsumer<T> implements Consumer {
    public final ChatMessage3 message;
    public final MessageDetailAdapter adapter;
    public final MessageDetailAdapter.ViewHolder holder;
    public OgpDataConsumer(ChatMessage3 message, MessageDetailAdapter.ViewHolder holder, MessageDetailAdapter adapter) {
        this.message = message;
        this.adapter = adapter;
        this.holder = holder;
    }

    @Override
    public void accept(Object obj) {
        // Unchecked cast: the stream is expected to emit only Pair2<String, OGPData>.
        Pair2<String, OGPData> pair = (Pair2<String, OGPData>) obj;
        Intrinsics.checkNotNullParameter(pair, "pair");
        OGPData ogpData = pair.second;
        message.ogpData = ogpData;
        String thisUrl = adapter.getMessageText(message);
        ViewGroup panel = holder.getView(R.id.ogp_detail_layout);
        // A result that arrives after the panel was tagged with a different URL, or for a message
        // with empty text, is dropped without binding.
        if(!TextUtils.isEmpty(thisUrl) && Intrinsics.areEqual(thisUrl, panel.getTag(R.id.view_tag))) {
            String localUniqueKey = message.localUniqueKey;
            Intrinsics.checkNotNullExpressionValue(localUniqueKey, "localUniqueKey");
            OGPData obj2 = message.ogpData;
            // With an empty key or null data, nothing is cached or copied, but the card below is
            // still bound.
            if (!TextUtils.isEmpty(localUniqueKey) && obj2 != null) {
                adapter.cache.put(localUniqueKey, obj2);
                List<ChatItem> list = adapter.getData();
                for (ChatItem item : list) {
                    // Header items carry no message to match; only the first item with the same
                    // key is updated.
                    if (!item.isHeader() && localUniqueKey.equals(item.message.localUniqueKey)) {
                        item.message.ogpData = obj2;
                        break;
                    }
                }
            }

            adapter.bindOgpCard(pair.first, ogpData, holder);
            // The translation views are hidden only when the stored preview belongs to an outgoing
            // message's own text.
            if (message.isOutgoing() && message.ogpData != null && PanelUtil.matchesOGPUrl(message.getText(), PanelUtil.getOGPData(message))) {
                holder.setGone(R.id.translation_layout,true);
                holder.setGone(R.id.translate_icon_iv,true);
                holder.setGone(R.id.progress_bar,true);
            }

        }
    }

}
