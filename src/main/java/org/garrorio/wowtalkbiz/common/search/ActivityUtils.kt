/*
 * Looks up the string for messageRes and shows it in the given MessageBox's message dialog.
 */
package org.garrorio.wowtalkbiz.common.search

import unnamed.MessageBox

object ActivityUtils {
    fun isBackgroundAllowed(messageRes: Int, messageBox: MessageBox) {
        messageBox.showMessageDialog(messageBox.context.getString(messageRes))
    }
}
