package org.garrorio.wowtalkbiz.ui

import unnamed.CoroutineLauncher

import unnamed.CommonUtils
import unnamed.WpsCalendarUrlContinuation

/**
 * WPS 日历活动
 */
class WpsCalendarWebActivity : FAQPageActivity() {
    override fun loadCalendar() {
        // Runs WpsCalendarUrlContinuation in the coroutine scope of viewModel.
        CoroutineLauncher.launch(
            CommonUtils.getViewModelCoroutineScope(viewModel),
            null, WpsCalendarUrlContinuation(viewModel, null)
        , 3)
    }
}
