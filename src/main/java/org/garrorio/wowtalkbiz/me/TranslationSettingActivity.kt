/*
 * Lets the user pick a translation language from a list. onCreate pairs the language_codes and
 * language_names resource arrays into LanguageOption rows and reads the current code from
 * AppPreferences. It hands both to the adapter, which marks the row whose code equals the selected
 * one. Item clicks go to a handler built on this activity. The view model's loading, message and
 * currentLanguage live data are observed with this activity as lifecycle owner, each forwarded to
 * its own handler object.
 */
package org.garrorio.wowtalkbiz.me

import android.app.Application
import android.os.Bundle
import android.widget.TextView
import androidx.activity.viewModels
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.MutableLiveData
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import org.garrorio.wowtalkbiz.R
import org.garrorio.wowtalkbiz.ui.BaseActivity
import org.weldabex.api.AppPreferences
import unnamed.ActionHandler
import unnamed.CallbackAdapter2
import unnamed.DispatchTask3
import unnamed.MessageBox
import unnamed.UiCallback

class TranslationSettingActivity : BaseActivity() {

    lateinit var mAdapter: TranslationLanguagesAdapter
    lateinit var dialog: MessageBox
    @JvmField
    var selectedCode: String? = null

    /**
     * viewModels creates the view model on the first read of value, scoped to this activity so it
     * outlives configuration changes.
     */
    val viewModelLazy = viewModels<TranslationSettingViewModel>()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_translation_setting)
        dialog = MessageBox(this)
        requireViewById<TextView>(R.id.title_tv).setText(R.string.translation_setting_title)
        requireViewById<android.view.View>(R.id.title_back_btn).setOnClickListener { DispatchTask3(this, 18).run() }

        val codes = resources.getStringArray(R.array.language_codes)
        val names = resources.getStringArray(R.array.language_names)
        // Rows are paired by index over codes. A names array shorter than codes throws
        // ArrayIndexOutOfBoundsException, and extra names are ignored.
        val options = codes.indices.map { LanguageOption(codes[it], names[it]) }
        selectedCode = AppPreferences.getCurrentTransCode()
        // The adapter gets the current reference; assigning selectedCode later does not change the
        // adapter's selectedLanguage.
        mAdapter = TranslationLanguagesAdapter(options.toMutableList(), selectedCode)
        mAdapter.setOnItemClickListener(CallbackAdapter2(this, 27))
        val list = requireViewById<RecyclerView>(R.id.languageRV)
        list.layoutManager = LinearLayoutManager(this)
        list.adapter = mAdapter

        val viewModel = viewModelLazy.value
        viewModel.loading.observe(this) { UiCallback(this, 14).invoke(it) }
        viewModel.message.observe(this) { ActionHandler(this, 10).invoke(it) }
        viewModel.currentLanguage.observe(this) { TranslationLanguageUpdater(this).invoke(it) }
    }

    data class LanguageOption(val code: String?, val name: String)

    class TranslationLanguagesAdapter(data: MutableList<LanguageOption>, var selectedLanguage: String?) :
        BaseQuickAdapter<LanguageOption, BaseViewHolder>(R.layout.listitem_language_selection, data) {

        override fun convert(holder: BaseViewHolder, item: LanguageOption) {
            // The check image is visible only on the row whose code equals selectedLanguage; a
            // null code matches a null selection.
            holder.setText(R.id.languageTV, item.name)
                .setVisible(R.id.selectedIV, item.code == selectedLanguage)
        }

        fun refresh() {
            // Rebinds every row, so after selectedLanguage changes both the old and new rows
            // redraw.
            notifyDataSetChanged()
        }
    }

    class TranslationSettingViewModel(application: Application) : AndroidViewModel(application) {
        /**
         * These start with no value, and the observers in onCreate fire only once a value is set.
         */
        val loading = MutableLiveData<Boolean>()
        val message = MutableLiveData<String>()
        val currentLanguage = MutableLiveData<String>()
    }
}
