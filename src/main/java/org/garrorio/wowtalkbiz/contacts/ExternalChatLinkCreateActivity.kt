/*
 * Creates a new external chat link for the openId and name given through newIntent. Confirm calls
 * createLink, and createState drives a wait dialog and error toasts, each posted 200 ms later on
 * the main looper. On success the link detail screen is opened, then the caller's marker extras
 * choose what happens next: open the share screen, return the created link, or return a plain
 * RESULT_OK. detailResult success also opens the detail screen and finishes, and loadExpiry
 * supplies the default expiry shown in the footer.
 */
package org.garrorio.wowtalkbiz.contacts

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.widget.TextView
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.activity.viewModels
import org.garrorio.wowtalkbiz.R
import org.garrorio.wowtalkbiz.model.ExternalChatLink
import org.garrorio.wowtalkbiz.ui.BaseActivity
import unnamed.ExternalChatLinkCreateBinding
import unnamed.ExternalChatViewModel
import unnamed.MessageBox

/**
 * Create external chat link screen.
 */
class ExternalChatLinkCreateActivity : BaseActivity() {
    companion object {
        const val DEFAULT_FLAG = 0

        /**
         * The name may be null; a null name leaves the view model's externalName untouched.
         */
        fun newIntent(context: Context, openId: String, name: String?): Intent =
            Intent(context, ExternalChatLinkCreateActivity::class.java)
                .putExtra("external_open_id", openId)
                .putExtra("external_name", name)
    }

    lateinit var mBinding: ExternalChatLinkCreateBinding

    val viewModel: ExternalChatViewModel by viewModels()

    lateinit var launcher: ActivityResultLauncher<Intent>

    lateinit var linkHelper: MessageBox

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        mBinding = ExternalChatLinkCreateBinding.inflate(layoutInflater)
        setContentView(mBinding.root)
        // Gives the layout's data binding access to the view model's state.
        mBinding.viewModel = viewModel

        linkHelper = MessageBox(this)
        // Only non-null extras overwrite the view model's existing values.
        val extraOpenId = intent.getStringExtra("external_open_id")
        if (extraOpenId != null) {
            viewModel.openId = extraOpenId
        }
        val extraName = intent.getStringExtra("external_name")
        if (extraName != null) {
            viewModel.externalName = extraName
        }

        (mBinding.titleBar.third as TextView).text = getString(R.string.external_contact_link_create_title)

        mBinding.titleBar.second.setOnClickListener {
            finish()
        }

        mBinding.confirmButton.setOnClickListener {
            viewModel.createLink()
        }

        mBinding.cancelButton.setOnClickListener {
            finish()
        }

        // Only RESULT_OK is handled. The ShareForward marker is checked first, then the MS marker,
        // otherwise a plain RESULT_OK is returned; only the presence of the extra key matters, not
        // its value.
        launcher = registerForActivityResult(ActivityResultContracts.StartActivityForResult()) {
            when (it.resultCode) {
                Activity.RESULT_OK -> {
                    if (intent.hasExtra(ExternalChatShareForwardActivity.RECOMMEND_CREATE_RESULT)) {
                        startActivity(
                            ExternalChatShareActivity.intent(
                                this,
                                it.data?.getParcelableExtra<ExternalChatLink>("external_chat_link")?.url
                                    ?: ""
                            ).apply {
                                addFlags(Intent.FLAG_ACTIVITY_TASK_ON_HOME)
                            }
                        )
                        finish()
                        return@registerForActivityResult
                    }
                    if (intent.hasExtra(ExternalChatLinkMSActivity.RECOMMEND_CREATE_RESULT)) {
                        // If the returned data holds no link, no result is set, so the caller
                        // receives the default RESULT_CANCELED.
                        it.data?.getParcelableExtra<ExternalChatLink>("external_chat_link")?.let {
                            val data = Intent()
                            data.putExtra("external_chat_link", it)
                            setResult(Activity.RESULT_OK, data)
                        }
                        finish()
                        return@registerForActivityResult
                    }
                    setResult(Activity.RESULT_OK)
                    finish()
                }
            }
        }

        viewModel.detailResult.observe(this) { (linkExpireTime, state) ->
            when (state) {
                is OperationState.Success -> {
                    // The link is looked up by the expiry time that detailResult reports.
                    startActivity(
                        JumpUtil.makeLinkDetailIntent(
                            this,
                            viewModel.getLink(linkExpireTime),
                            isLoading = if (viewModel.externalName.isNotEmpty()) intent.getBooleanExtra("external_chat_link_edit_expiration", false) else true
                        )
                    )
                    setResult(Activity.RESULT_OK)
                    finish()
                }
                else -> {}
            }
        }

        // The default icon URL, requested with no input, is written into the view model's link.
        viewModel.loadLinkIcon(null).observe(this) {
            viewModel.link?.iconUrl = it
        }

        viewModel.loadExpiry(null).observe(this) {
            // Stores the default expiry on the link before formatting it, so the created link and
            // the footer show the same time.
            viewModel.link?.expireTime = it
            val dateString = TimeUtils.getLocalDateTime(it, "yyyy-MM-dd HH:mm").first ?: ""
            mBinding.footerText.text =
                getString(
                    if (TimeUtils.isPast(it))
                        R.string.external_contact_link_expired_with_did
                    else
                        R.string.external_contact_link_expired_at, dateString
                )
        }

        viewModel.createState.observe(this) { result ->
            when (result) {
                is OperationState.Success -> {
                    // Uses the same 200 ms delay as Start. Because Success is posted later, its
                    // dismiss runs after the wait dialog has been shown.
                    Handler(Looper.getMainLooper()).postDelayed({
                        linkHelper.dismissWaitDialog()
                        // The detail screen is opened in every success branch; the marker checks
                        // below only decide what follows it.
                        startActivity(
                            JumpUtil.makeLinkDetailIntent(
                                this,
                                viewModel.getLink(result.data.expireTime),
                                isLoading = if (viewModel.externalName.isNotEmpty()) intent.getBooleanExtra("external_chat_link_edit_expiration", false) else true
                            )
                        )

                        // The share URL comes from the link looked up by the new expiry time, or
                        // "" when it has none.
                        if (intent.hasExtra(ExternalChatShareForwardActivity.RECOMMEND_CREATE_RESULT)) {
                            startActivity(
                                ExternalChatShareActivity.intent(
                                    this,
                                    viewModel.getLink(result.data.expireTime).url.orEmpty()
                                ).apply {
                                    addFlags(Intent.FLAG_ACTIVITY_TASK_ON_HOME)
                                }
                            )
                            finish()
                            return@postDelayed
                        }
                        if (intent.hasExtra(ExternalChatLinkMSActivity.RECOMMEND_CREATE_RESULT)) {
                            result.data.let {
                                val data = Intent()
                                // The returned link is looked up through getLink rather than taken
                                // from result.data.
                                data.putExtra("external_chat_link", viewModel.getLink(result.data.expireTime))
                                setResult(Activity.RESULT_OK, data)
                            }
                            finish()
                            return@postDelayed
                        }

                        setResult(Activity.RESULT_OK)
                        finish()
                    }, 200L)
                }
                is OperationState.Start -> {
                    // The wait dialog appears 200 ms after creation starts.
                    Handler(Looper.getMainLooper()).postDelayed({
                        linkHelper.showWaitDialog()
                    }, 200L)
                }
                is OperationState.Error -> {
                    // Hides any wait dialog before showing the failure toast, so the dialog does
                    // not stay over the message.
                    Handler(Looper.getMainLooper()).postDelayed({
                        linkHelper.dismissWaitDialog()
                        linkHelper.showToast(result.getFailMessage(this))
                    }, 200L)
                }
                else -> {}
            }
        }
    }

}
