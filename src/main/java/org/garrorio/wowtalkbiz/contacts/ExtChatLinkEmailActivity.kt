/*
 * Collects an email address and passes it to ExtChatLinkDetailActivity over EventBus instead of as
 * an activity result. After every edit, the confirm button is enabled and fully opaque only while
 * the text matches Android's email-address pattern, and dimmed to 0.3 otherwise. Confirming posts
 * an EventMessage of type TRIGGER_EXTERNAL_CHAT_LINK_EMAIL with the text and closes the screen;
 * the detail screen's subscriber stores the address and pins the link.
 */
package org.garrorio.wowtalkbiz.contacts

import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import android.widget.TextView
import org.garrorio.wowtalkbiz.R
import org.garrorio.wowtalkbiz.ui.BaseActivity
import org.greenrobot.eventbus.EventBus
import unnamed.EventMessage
import android.util.Patterns
import unnamed.ExtChatLinkEmailBinding
import unnamed.ViewTextHelper

/**
 * External chat link email screen.
 */
class ExtChatLinkEmailActivity : BaseActivity() {
    companion object {
        const val DEFAULT_INDEX = 0
    }

    lateinit var mBinding: ExtChatLinkEmailBinding

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        mBinding = ExtChatLinkEmailBinding.inflate(layoutInflater)
        setContentView(mBinding.root)

        (mBinding.titleBar.fourth as TextView).text = getString(R.string.external_contact_link_email_subscribe)
        (mBinding.titleBar.second as TextView).setOnClickListener {
            finish()
        }

        (mBinding.titleBar.third as TextView).setOnClickListener {
            // Read from the field at tap time, so it is the text that last passed validation.
            val email = mBinding.input.text.toString()
            EventBus.getDefault().post(EventMessage().apply {
                type = ExtChatLinkDetailActivity.TRIGGER_EXTERNAL_CHAT_LINK_EMAIL
                text = email
            })
            finish()
        }

        mBinding.input.apply {
            requestFocus()
            // Focus is requested at once, but the keyboard is shown 200 ms later.
            postDelayed({
                ViewTextHelper.showKeyboard(this)
            }, 200L)

            addTextChangedListener(object : TextWatcher {
                override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

                override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}

                override fun afterTextChanged(s: Editable?) {
                    val input = s?.toString() ?: ""
                    (mBinding.titleBar.third as TextView).isEnabled = Patterns.EMAIL_ADDRESS.matcher(input).matches()
                    (mBinding.titleBar.third as TextView).alpha = if (Patterns.EMAIL_ADDRESS.matcher(input).matches()) 1f else 0.3f
                    mBinding.fieldClearButton.visibility = if (input.isEmpty()) View.INVISIBLE else View.VISIBLE
                }
            })
        }

        mBinding.fieldClearButton.apply {
            // Starts hidden to match the empty field; the watcher shows it once text is typed, and
            // clearing the field hides it again.
            visibility = View.INVISIBLE
            setOnClickListener {
                mBinding.input.setText("")
            }
        }
    }
}
