/*
 * Puts text on the system clipboard as a plain-text clip under the given label, replacing the
 * current primary clip.
 */
package org.garrorio.wowtalkbiz.contacts

import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context

object ClipboardHelper {
    fun copyToClipboard(context: Context, label: String, text: String) {
        val clipboard = context.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
        clipboard.setPrimaryClip(ClipData.newPlainText(label, text))
    }
}
