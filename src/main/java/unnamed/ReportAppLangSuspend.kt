package unnamed

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import org.garrorio.wowtalkbiz.R

suspend fun reportAppLang(
    m: LanguageState,
    code: LanguageItem
) {
    m.loading.value = true
    val errno = withContext(Dispatchers.IO) {
        reportLanguage(code.isAuto, code.code)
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
