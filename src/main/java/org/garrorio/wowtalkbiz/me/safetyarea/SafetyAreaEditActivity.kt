/*
 * Provides a Java-static helper that notifies ChatDatabase observers under the "dummy_safety_area"
 * key with a null payload.
 */
package org.garrorio.wowtalkbiz.me.safetyarea

import org.weldabex.api.ChatDatabase

class SafetyAreaEditActivity {

    companion object {
        @JvmStatic
        fun notifySafetyAreaChanged() {
            ChatDatabase.notifyObservers("dummy_safety_area", null)
        }
    }
}
