/*
 * Loads the page by launching WpsCalendarUrlContinuation with the view model, in the view model's
 * coroutine scope, instead of the inherited page load.
 */
package org.garrorio.wowtalkbiz.ui

import unnamed.NetworkUtils

import unnamed.CoroutineLauncher

import unnamed.WpsCalendarUrlContinuation

/**
 * WPS 日历活动
 */
class WpsCalendarWebActivity : FAQPageActivity() {
    override fun loadPage() {
        CoroutineLauncher.launch(
            NetworkUtils.getViewModelCoroutineScope(viewModel),
            null, WpsCalendarUrlContinuation(viewModel, null)
        , 3)
    }
}
