/*
 * Shows one external chat link passed in the intent and lets the user act on it through
 * ExternalChatViewModel: open the link's code screen or copy the owner ID, pin it, add a public
 * email, change its expiry, and delete it. The view model's LiveData results are observed here to
 * close the screen or show a toast. The link is stored as the view model's currentLink, so the
 * EventBus email handler, the icon loader and finishWithResult all work on the same object.
 * finishWithResult hands that object back as RESULT_OK and also broadcasts an EventMessage2 when
 * its expireTime no longer matches the value recorded at startup. EventBus registration at the end
 * of onCreate is paired with unregistration in onDestroy.
 */
package org.garrorio.wowtalkbiz.contacts

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.ImageButton
import android.widget.TextView
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.activity.viewModels
import org.garrorio.wowtalkbiz.R
import org.garrorio.wowtalkbiz.model.ExternalChatLink
import org.garrorio.wowtalkbiz.ui.BaseActivity
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import unnamed.ActivityExChatLinkDetailBinding
import unnamed.AlertDialogBuilder
import unnamed.EventMessage
import unnamed.EventMessage2
import unnamed.ExternalChatViewModel
import unnamed.MessageBox

/**
 * External chat link detail screen.
 */
class ExtChatLinkDetailActivity : BaseActivity() {
    companion object {
        const val NO_FLAG = 0
        /**
         * Event type posted by ExtChatLinkEmailActivity together with the entered email;
         * onEventBusLinkEmail ignores events of any other type.
         */
        const val TRIGGER_EXTERNAL_CHAT_LINK_EMAIL = 1
    }

    lateinit var mBinding: ActivityExChatLinkDetailBinding

    /**
     * Registered near the end of onCreate and used by the shareState observer to open the share
     * screen; a RESULT_OK from that screen closes this one through finishWithResult.
     */
    lateinit var launcher: ActivityResultLauncher<Intent>

    val viewModel: ExternalChatViewModel by viewModels()

    lateinit var linkHelper: MessageBox

    // expireTime of the link as it was passed in, used to detect a change on exit
    var lastLinkId: Long = 0

    /**
     * Back is routed through finishWithResult, which sets RESULT_OK with the current link and then
     * finishes, so the caller gets the link back instead of a cancelled result.
     */
    @SuppressLint("MissingSuperCall")
    override fun onBackPressed() {
        finishWithResult()
        // no super.onBackPressed() is neccessary.
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        mBinding = ActivityExChatLinkDetailBinding.inflate(layoutInflater)
        setContentView(mBinding.root)

        linkHelper = MessageBox(this)

        // A missing link ends the screen before any listener or observer is attached, so the rest
        // of onCreate treats link as non-null.
        val link: ExternalChatLink? = intent.getParcelableExtra("external_chat_link")
        // The edit-expiration flag is kept in the binding's isLoading. It chooses the edit title,
        // makes the expiry row clickable, and is one of the two conditions for showing the email
        // row.
        mBinding.isLoading = intent.getBooleanExtra("external_chat_link_edit_expiration", false)
        // Recorded before the null check. finishWithResult compares the link's later expireTime
        // against this value.
        lastLinkId = link?.expireTime ?: 0

        if (link == null) {
            finish()
            return
        }

        (mBinding.viewModel.third as TextView).text =
            if (mBinding.isLoading) getString(R.string.external_contact_link_edit_title) else getString(R.string.external_contact_link_info_title)

        (mBinding.viewModel.second as ImageButton).setOnClickListener {
            finishWithResult()
        }
        // Opened to edit, the expiry row picks a new expiry day (the picker and its server call are ClickHandler3's case 10).
        if (mBinding.isLoading) mBinding.footerText.setOnClickListener(unnamed.ClickHandler3(this, 10))

        mBinding.subtitleView.setOnClickListener({
            if (link.hasUnread()) {
                // The code screen gets the icon URL and extra, falling back to ownerId when extra
                // is null or empty. For example, extra "" with ownerId "abc" passes "abc".
                JumpUtil.jumpToExternalChatCode(
                    this,
                    link.iconUrl ?: "",
                    if (link.extra.isNullOrEmpty()) link.ownerId ?: "" else link.extra!!
                )
            } else {
                // When hasUnread is false, the subtitle instead copies the formatted account ID
                // and confirms it with a toast.
                ClipboardHelper.copyToClipboard(
                    this@ExtChatLinkDetailActivity,
                    "account",
                    getString(R.string.external_account_id, link.ownerId ?: "")
                )
                linkHelper.showToast(getString(R.string.external_contact_link_detail_id_copied))
            }
        })

        // The pin row exists only for links where hasUnread is true; otherwise both the pin and
        // email groups are hidden.
        if (link.hasUnread()) {
            mBinding.footerGroup.visibility = View.VISIBLE
            // isPinned is captured once, so every tap sends the opposite of the state at screen
            // creation, not the opposite of the latest state.
            val isPinned = link.pinned
            mBinding.iconView.also { view ->
                view.isSelected = isPinned
                view.setOnClickListener({
                    viewModel.pinLink(link.expireTime, !isPinned)
                })
            }

            // The email row needs both edit mode and an already pinned link; a null payload is
            // shown as an empty address.
            if (mBinding.isLoading && link.pinned) {
                mBinding.contentGroup.visibility = View.VISIBLE
                val publicEmail = link.payload
                mBinding.footnoteView.text = getString(R.string.external_contact_link_email, publicEmail ?: "")

            } else {
                mBinding.contentGroup.visibility = View.GONE
            }

        } else {
            mBinding.footerGroup.visibility = View.GONE
            mBinding.contentGroup.visibility = View.GONE
        }

        // deleteLink runs only from the dialog's positive button; its outcome arrives through
        // deleteState.
        mBinding.confirmButton.setOnClickListener {
            AlertDialogBuilder(this).apply {
                setTitle(R.string.external_contact_link_delete_title)
                setMessage(R.string.external_contact_link_delete_text)
                setPositiveButton(R.string.external_contact_link_delete_confirm)
                positiveListener = View.OnClickListener {
                    viewModel.deleteLink(link)
                }
            }.show()
        }

        // Cancel finishes without setting a result, unlike back, which returns the link.
        mBinding.cancelButton.setOnClickListener {
            finish()
        }

        // Only the state half of the pair is used. Success returns the link to the caller, and
        // Error keeps the screen open with a toast.
        viewModel.detailResult.observe(this) { (_, state) ->
            when (state) {
                is OperationState.Success -> {
                    finishWithResult()
                }

                is OperationState.Error -> {
                    linkHelper.showToast(state.getFailMessage(this))
                }
                else -> {}
            }
        }

        // Set after the listeners are attached; later changes to iconUrl and payload mutate this
        // same object, which is what finishWithResult returns.
        viewModel.currentLink = link
        // Seeds the owner ID from the link, then mirrors every non-null update into the subtitle.
        viewModel.ownerIdState.apply {
            value = link.ownerId ?: ""
            observe(this@ExtChatLinkDetailActivity) { id ->
                if (id != null) {
                    mBinding.subtitleView.text = id
                }
            }
        }
        viewModel.loadLinkIcon(link.iconUrl).observe(this) {
            viewModel.currentLink?.iconUrl = it
        }

        // The loaded expiry is formatted as local time. A moment already in the past picks the
        // "expired" wording, and any other picks "expires at"; both receive the formatted date.
        viewModel.loadExpiry(link.expireTime).observe(this) {
            val dateString = TimeUtils.getLocalDateTime(it, "yyyy-MM-dd HH:mm").first ?: ""
            mBinding.footerText.text =
                getString(
                    if (TimeUtils.isPast(it))
                        R.string.external_contact_link_expired_with_did
                    else
                        R.string.external_contact_link_expired_at, dateString
                )
        }

        viewModel.shareState.observe(this) { result ->
            when (result) {
                is OperationState.Success -> {
                    launcher.launch(ExternalChatShareActivity.intent(this, result.data.url.orEmpty()))
                }
                is OperationState.Start, is OperationState.Error -> {
                    // Start and Error both show getFailMessage as a toast.
                    linkHelper.showToast(result.getFailMessage(this))
                }
                else -> {}
            }
        }

        viewModel.deleteState.observe(this) { result ->
            when (result) {
                is OperationState.Success -> {
                    // A deleted link closes the screen without a result, so no stale link is
                    // returned.
                    finish()
                }
                is OperationState.Start, is OperationState.Error -> {
                    linkHelper.showToast(result.getFailMessage(this))
                }
                else -> {}
            }
        }

        launcher = registerForActivityResult(ActivityResultContracts.StartActivityForResult()) {
            if (it.resultCode != Activity.RESULT_OK) {
                return@registerForActivityResult
            }
            finishWithResult()
        }
        EventBus.getDefault().register(this)
    }

    override fun onDestroy() {
        super.onDestroy()
        EventBus.getDefault().unregister(this)
    }

    /**
     * Delivered on the main thread. The entered email is stored as the link's payload and the link
     * is pinned with it; nothing happens before currentLink is set.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEventBusLinkEmail(event: EventMessage) {
        val link = viewModel.currentLink ?: return
        if (event.type == TRIGGER_EXTERNAL_CHAT_LINK_EMAIL) {
            link.payload = event.text
            viewModel.pinLink(link.expireTime, true)
        }
    }

    /**
     * Broadcasts a type-2 EventMessage2 carrying the link's title and new expireTime only when the
     * expiry changed. For example, a start of 1000 and a current value of 2000 posts the event,
     * while 1000 and 1000 does not. The current link is always returned as RESULT_OK.
     */
    fun finishWithResult() {
        viewModel.currentLink?.let {
            if (it.expireTime != lastLinkId) {
                EventBus.getDefault().post(EventMessage2().apply {
                    type = 2
                    openId = it.title
                    expireTime = it.expireTime
                })
            }
        }
        val data = Intent()
        data.putExtra("external_chat_link", viewModel.currentLink)
        setResult(Activity.RESULT_OK, data)
        finish()
    }

}
