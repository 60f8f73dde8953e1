/*
 * Screen for editing one short text value. The intent's "category" extra picks the title and a
 * length limit, and "original_value" fills the input. onCreate sets the layout, builds a Binding
 * of the root and input, and creates a MessageBox. It then wires the back, save and clear buttons
 * to handler objects that each receive this activity and a number.
 */
package org.garrorio.wowtalkbiz.me

import android.os.Bundle
import android.view.View
import android.widget.EditText
import android.widget.TextView
import org.garrorio.wowtalkbiz.R
import org.garrorio.wowtalkbiz.ui.BaseActivity
import unnamed.ActionClickListener3
import unnamed.ClickDispatcher3
import unnamed.MessageBox
import unnamed.ViewClickHandler

class InputSimpleTextActivity : BaseActivity() {

    class Binding(val root: View, val emailInput: EditText)

    lateinit var binding: Binding
    lateinit var msgBox: MessageBox
    @JvmField var inputType = 0
    @JvmField var maxLength = 0
    @JvmField var originalValue: String? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_input_simple_text)
        // requireViewById throws if the layout lacks the id, so a mismatched layout fails here
        // rather than on first use.
        binding = Binding(requireViewById<View>(R.id.input_root), requireViewById<EditText>(R.id.input_et))
        msgBox = MessageBox(this)
        inputType = intent.getIntExtra("category", 0)
        originalValue = intent.getStringExtra("original_value")
        // Categories 2 and 3 get 15; any other value, including the default 0, gets 50, so
        // category 4 yields maxLength 50.
        maxLength = if (inputType == 2 || inputType == 3) 15 else 50
        // Any category outside 1 to 4, including a missing extra read as 0, falls through to the
        // region title.
        val title = when (inputType) {
            1 -> R.string.myinfo_pronunciation
            2 -> R.string.myinfo_telephone
            3 -> R.string.myinfo_mobile
            4 -> R.string.myinfo_email
            else -> R.string.myinfo_region
        }
        requireViewById<TextView>(R.id.title_tv).setText(title)
        // A missing original_value gives null, which the EditText shows as empty.
        binding.emailInput.setText(originalValue)
        requireViewById<View>(R.id.title_back_btn).setOnClickListener(ActionClickListener3(this, 12))
        val saveButton = requireViewById<TextView>(R.id.title_right_1_btn)
        saveButton.setText(R.string.me_save)
        // The title bar's right button is relabelled as save and made visible before its listener
        // is set.
        saveButton.visibility = View.VISIBLE
        saveButton.setOnClickListener(ViewClickHandler(this, 15))
        requireViewById<View>(R.id.input_clear_btn).setOnClickListener(ClickDispatcher3(this, 17))
    }

    companion object {
        const val defaultCode = 0
    }
}
