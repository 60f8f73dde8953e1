/*
 * Reports the chosen app language to the web server on the IO dispatcher while loading is true. It
 * then publishes either the auto flag and code, or a localized failure message.
 * ReportAppLangSuspend runs it as a coroutine block.
 */
package unnamed

import kotlin.coroutines.Continuation
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import org.garrorio.wowtalkbiz.R
import org.weldabex.api.WebServerIF

suspend fun reportAppLang(
    languageState: LanguageState,
    code: LanguageItem
) {
    languageState.loading.value = true
    // If reportLanguage throws, the exception propagates before loading is cleared.
    val errno = withContext(Dispatchers.IO) {
        WebServerIF.getInstance(languageState.context).reportLanguage(code.isAuto, code.code)
    }
    languageState.loading.value = false
    // Errno 0 means success; any other value is logged with its number.
    if (errno == 0) {
        languageState.result.value = Pair2(code.isAuto, code.code)
    } else {
        Logger2.e("M8", "#reportAppLang failed, errno $errno")
        languageState.errorMessage.value = languageState.context.getString(R.string.operation_failed)
    }
}

class ReportAppLangSuspend(
    private val languageState: LanguageState,
    private val code: LanguageItem,
    @Suppress("UNUSED_PARAMETER") completion: Continuation<*>?
) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) = reportAppLang(languageState, code)
}
