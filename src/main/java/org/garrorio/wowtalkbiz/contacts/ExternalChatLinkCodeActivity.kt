/*
 * Shows the link code passed in the intent in an editable field with a clear button that is
 * visible only while the field has text. Both title-bar buttons simply close the screen, and
 * nothing is returned to the caller.
 */
package org.garrorio.wowtalkbiz.contacts

import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import android.widget.TextView
import org.garrorio.wowtalkbiz.R
import org.garrorio.wowtalkbiz.ui.BaseActivity
import unnamed.BindingOrProvider
import unnamed.ExternalChatLinkCodeBinding

class ExternalChatLinkCodeActivity : BaseActivity() {
    companion object {
        const val DEFAULT_INDEX = 0
    }

    lateinit var mBinding: ExternalChatLinkCodeBinding

    lateinit var mTitleBarLayoutBinding: BindingOrProvider

    var linkCode: String? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        mBinding = ExternalChatLinkCodeBinding.inflate(layoutInflater)
        mTitleBarLayoutBinding = mBinding.titleBar
        setContentView(mBinding.root)

        linkCode = intent.getStringExtra("external_chat_link_code")

        (mTitleBarLayoutBinding.fourth as TextView).text = getString(R.string.external_contact_link_code)

        (mTitleBarLayoutBinding.second as TextView).setOnClickListener {
            finish()
        }

        (mTitleBarLayoutBinding.third as TextView).setOnClickListener {
            finish()
        }

        mBinding.linkCodeET.apply {
            // The watcher is added before the initial setText below, so the clear button already
            // reflects the prefilled code.
            addTextChangedListener(object : TextWatcher {
                override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

                override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}

                override fun afterTextChanged(s: Editable?) {
                    mBinding.fieldClearBtn.visibility = if (s.isNullOrEmpty()) {
                        View.INVISIBLE
                    } else {
                        View.VISIBLE
                    }
                }
            })
        }

        mBinding.fieldClearBtn.setOnClickListener {
            mBinding.linkCodeET.setText("")
        }

        mBinding.linkCodeET.apply {
            // A missing code leaves the field empty. Otherwise the cursor is placed after the last
            // character.
            setText(linkCode)
            setSelection(text.length)
            requestFocus()
        }

    }
}
