/*
 * Shows a message's referenced message in a holder's reference views, unless the holder has since
 * been bound to a different message.
 */
package org.garrorio.wowtalkbiz.sms

import android.view.ViewGroup
import android.widget.ProgressBar
import android.widget.TextView
import org.garrorio.wowtalkbiz.R
import unnamed.ChatMessage3
import unnamed.Logger2
import unnamed.StringBuilderFactory

class SetViewForRefAction(val message: ChatMessage3, val container: ViewGroup, val adapter: MessageDetailAdapter, val refContainer: ViewGroup, val contentText: TextView, val footerText: TextView, val progressBar: ProgressBar) : () -> Any {

    override fun invoke(): Any {
        message.referredMessage?.let {
            // The container's view_tag must hold a Long ref id; a null or non-Long tag makes the
            // cast throw.
            var refMessageId = container.getTag(R.id.view_tag)
            // A mismatch means the holder was recycled, so it is logged and nothing is drawn.
            if (refMessageId as Long != message.refId) {
                Logger2.info("MessageDetailAdapter",
                    StringBuilderFactory.create(message.refId, "#setView4Ref, holder is recycled, tag_ref_key ", ", new tag_ref_key ")
                        .append(refMessageId).toString())
                return Unit
            }
            adapter.showRefMessage(message.localUniqueKey, it, container, refContainer, contentText, footerText, progressBar)
        }
        return Unit
    }

}
