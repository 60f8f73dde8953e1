package unnamed

import kotlin.coroutines.Continuation
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import org.garrorio.wowtalkbiz.R
import org.weldabex.api.WebServerIF

suspend fun reportAppLang(
    m: LanguageState,
    code: LanguageItem
) {
    m.loading.value = true
    val errno = withContext(Dispatchers.IO) {
        WebServerIF.getInstance(m.context).reportLanguage(code.isAuto, code.code)
    }
    // Loading is cleared before result or error is set, so observers see loading end first.
    m.loading.value = false
    if (errno == 0) {
        m.result.value = Pair2(code.isAuto, code.code)
    } else {
        Logger2.e("M8", "#reportAppLang failed, errno $errno")
        m.errorMessage.value = m.context.getString(R.string.operation_failed)
    }
}

class ReportAppLangSuspend(
    private val m: LanguageState,
    private val code: LanguageItem,
    @Suppress("UNUSED_PARAMETER") completion: Continuation<*>?
) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) = reportAppLang(m, code)
}
