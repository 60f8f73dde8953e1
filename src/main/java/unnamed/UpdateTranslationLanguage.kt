/*
 * Switches the translation target language. Loading is shown, the code is stored on the IO
 * dispatcher, and only afterwards are currentLanguage updated and loading cleared. If storing
 * throws, loading stays true.
 */
package unnamed

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import org.garrorio.wowtalkbiz.me.TranslationSettingActivity
import org.weldabex.api.AppPreferences

class UpdateTranslationLanguage(
    private val viewModel: TranslationSettingActivity.TranslationSettingViewModel,
    private val code: String
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        viewModel.loading.value = true
        withContext(Dispatchers.IO) { AppPreferences.setCurrentTransCode(code) }
        viewModel.currentLanguage.value = code
        viewModel.loading.value = false
    }
}
