/*
 * Provides a Java-static helper that sends all five area ids through WebServerIF and returns true
 * only when that call returns 0.
 */
package org.garrorio.wowtalkbiz.me.safetyarea

import org.weldabex.api.WebServerIF

class SafetyAreaPlanListActivity {

    companion object {
        @JvmStatic
        fun updateSafetyAreaRequest(area1: Int, area2: Int, area3: Int, area4: Int, area5: Int): Boolean =
            WebServerIF.getInstance3().updateSafetyArea(area1, area2, area3, area4, area5) == 0
    }
}
