package org.garrorio.wowtalkbiz.ui

import unnamed.CommonUtils
import unnamed.WpsCalendarUrlContinuation
import unnamed.hA

/**
 * WPS 日历活动
 */
class WpsCalendarWebActivity : FAQPageActivity() {
    override fun loadCalendar() {
        // Runs WpsCalendarUrlContinuation in the coroutine scope of viewModel.
        hA.w(
            CommonUtils.getViewModelCoroutineScope(viewModel),
            null, WpsCalendarUrlContinuation(viewModel, null)
        , 3)
    }
}
