/*
 * Shows the detail screen of one external contact: a cover pager in a collapsing app bar, a name
 * header added as the list's header row, and a property list filled from ExternalContactViewModel
 * LiveData. Header buttons open link creation or link detail, open group selection, or toggle the
 * favourite, and their results come back through three activity-result launchers. The chat link
 * arrives from the view model and from EventBus events, and a ChatDatabase observer re-runs
 * updateHeaderVisibility when its key changes. On back, the screen reports whether the favourite
 * state differs from the one it was given.
 */
package org.garrorio.wowtalkbiz.contacts

import android.annotation.SuppressLint
import android.content.Intent
import android.database.ContentObserver
import android.os.Bundle
import android.view.View
import android.widget.ImageButton
import android.widget.TextView
import androidx.core.net.toUri
import androidx.core.view.isGone
import androidx.core.view.isInvisible
import androidx.core.view.isVisible
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.viewpager2.widget.ViewPager2
import com.bumptech.glide.Glide
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import org.weldabex.api.AppPreferences
import org.weldabex.api.ChatDatabase
import org.garrorio.wowtalkbiz.R
import org.garrorio.wowtalkbiz.contacts.adapter.ExternalContactPropertyAdapter
import org.garrorio.wowtalkbiz.contacts.adapter.ExternalCoverAdapter
import org.garrorio.wowtalkbiz.model.ExternalChatLink
import org.garrorio.wowtalkbiz.ui.BaseActivity
import unnamed.CallbackAdapter2
import unnamed.CoverLayoutBinding
import unnamed.EventMessage2
import unnamed.ExternalContactListener
import unnamed.ExternalContactNameHeaderBinding
import unnamed.ExternalContactOffsetListener
import unnamed.ExternalContactViewModel
import unnamed.FilterBinding
import com.bumptech.glide.RequestManager
import unnamed.ListScreenBinding
import unnamed.Logger2
import unnamed.ResultDispatcher
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts.StartActivityForResult

/**
 * 외부 연락처 상세 화면
 */
class ExternalContactActivity : BaseActivity() {

    /**
     * Root binding. The title bar and cover bindings are views inside it, while the name header is
     * inflated on its own and attached to the adapter as a header.
     */
    lateinit var mBinding: ListScreenBinding
    lateinit var mTitleBarBinding: FilterBinding
    lateinit var mHeaderCoverBinding: CoverLayoutBinding
    lateinit var mHeaderNameBinding: ExternalContactNameHeaderBinding

    lateinit var mViewModel: ExternalContactViewModel
    lateinit var mGlide: RequestManager
    lateinit var mPref: AppPreferences

    /**
     * Required extra; the !! in onCreate throws if the caller omits it.
     */
    lateinit var mExtOpenId: String
    @JvmField var mStatusText: String? = null
    /**
     * Null means the caller passed no starting favourite state, and then back always returns
     * RESULT_CANCELED.
     */
    var mIsFavorite: Boolean? = null
    /**
     * Null means no link exists yet. It switches the link button between create and detail, and it
     * hides the message link.
     */
    @JvmField var mExtChatLink: ExternalChatLink? = null

    @JvmField var mCoverAdapter: ExternalCoverAdapter? = null

    @JvmField var mAppBarListener: ExternalContactOffsetListener? = null
    /**
     * Tracks whether mContentObserver is registered, so onDestroy unregisters it only after a
     * matching registration.
     */
    var mDummyShown = false

    lateinit var mAdapter: ExternalContactPropertyAdapter

    /**
     * All three launchers are registered in onCreate, because registerForActivityResult must be
     * called before the activity reaches STARTED.
     */
    lateinit var mFirstLauncher: ActivityResultLauncher<Intent>
    lateinit var mSecondLauncher: ActivityResultLauncher<Intent>
    lateinit var mCreateLauncher: ActivityResultLauncher<Intent>

    /**
     * super is not called because finishWithFavoriteResult sets a result and calls finish itself.
     */
    @SuppressLint("MissingSuperCall")
    override fun onBackPressed() {
        finishWithFavoriteResult()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        mBinding = ListScreenBinding.inflate(layoutInflater)
        mTitleBarBinding = mBinding.titleBarLayout
        mHeaderCoverBinding = mBinding.coverLayout
        mHeaderNameBinding = ExternalContactNameHeaderBinding.inflate(layoutInflater)
        setContentView(mBinding.root)

        mGlide = Glide.with(this)
        mPref = AppPreferences.getInstance(this)
        mViewModel = ViewModelProvider(this)[ExternalContactViewModel::class.java]

        mExtOpenId = intent.getStringExtra("external_open_id")!!
        // hasExtra keeps "absent" (null) apart from an explicit false.
        mIsFavorite = if (intent.hasExtra("extra_is_favorite")) {
            intent.getBooleanExtra("extra_is_favorite", false)
        } else {
            null
        }

        // The icon's selected state is the live favourite flag that finishWithFavoriteResult later
        // compares against mIsFavorite.
        mViewModel.favorIdList.observe(this) { ids ->
            if (mExtOpenId in ids) {
                mHeaderNameBinding.favIV.isSelected = true
            } else {
                mHeaderNameBinding.favIV.isSelected = false
            }
        }
        // The loaded card names the contact (mStatusText) and fills the header.
        mViewModel.cardLive.observe(this) { ResultDispatcher(this, 9).invoke(it) }
        // The "data" body item may be null, in which case the header falls back to the no-link
        // layout.
        mViewModel.chatLink.observe(this) { rect ->
            mExtChatLink = rect.getBodyItem("data")
            updateHeaderVisibility()
        }
        // mAdapter is assigned later in onCreate. LiveData delivers only once the activity is
        // started, so it is set by the time this runs.
        mViewModel.groups.observe(this) { groups ->
            mAdapter.setList(groups)
        }
        // Errors are consumed without any visible reaction.
        mViewModel.errorLive.observe(this) { err ->
            when (err) {
                else -> {}
            }
        }

        (mTitleBarBinding.titleText as TextView).setText(R.string.external_contact_detail)

        (mTitleBarBinding.backButton as ImageButton).isInvisible = true

        // Starts collapsed, without animation.
        mBinding.appBar.setExpanded(false, false)

        mBinding.emptyImage.isGone = true

        mAppBarListener = ExternalContactOffsetListener(this)
        mBinding.appBar.addOnOffsetChangedListener(mAppBarListener)

        mCoverAdapter = ExternalCoverAdapter(mGlide)
        (mHeaderCoverBinding.coverPager as ViewPager2).adapter = mCoverAdapter

        // 隐藏名字下面三个控件
        mHeaderNameBinding.ccbGroup.isGone = true
        mHeaderNameBinding.linkMessageGroup.isGone = true
        mHeaderNameBinding.linkGroup.isGone = true

        // 不显示收藏按钮。如果想显示，把这行改为 favGroup.isGone = false
        mHeaderNameBinding.favGroup.isGone = true

        // Stays hidden until the first chat link result calls updateHeaderVisibility, which shows
        // it.
        mHeaderNameBinding.dividerNameBtns.isGone = true

        // Each icon/text pair goes to onHeaderClick, which dispatches on the view id, so either
        // half of a button does the same thing.
        mHeaderNameBinding.ccbIV.setOnClickListener(this::onHeaderClick)
        mHeaderNameBinding.ccbTV.setOnClickListener(this::onHeaderClick)

        mHeaderNameBinding.linkIV.setOnClickListener(this::onHeaderClick)
        mHeaderNameBinding.linkTV.setOnClickListener(this::onHeaderClick)

        mHeaderNameBinding.favIV.setOnClickListener(this::onHeaderClick)
        mHeaderNameBinding.favTV.setOnClickListener(this::onHeaderClick)

        mHeaderNameBinding.linkMessageIV.setOnClickListener(this::onHeaderClick)
        mHeaderNameBinding.linkMessageTV.setOnClickListener(this::onHeaderClick)

        mAdapter = ExternalContactPropertyAdapter()
        // The name header becomes the list's first row, so it scrolls with the properties.
        mAdapter.addHeaderView(mHeaderNameBinding.root, -1, 1)
        mAdapter.setOnItemChildClickListener(ExternalContactListener(this)::onItemChildClick2)
        // A property row's label, value and icon: the listener dials a phone row and mails an email row.
        mAdapter.addChildClickViewIds(R.id.tipTV, R.id.valueTV, R.id.oprIV)
        mBinding.recyclerView.layoutManager = LinearLayoutManager(this)
        mBinding.recyclerView.adapter = mAdapter

        (mTitleBarBinding.refreshButton as ImageButton).setOnClickListener(this::onTitleBarClick)
        // emptyImage was hidden above but still gets a listener, which acts once it is shown
        // again.
        mBinding.emptyImage.setOnClickListener(this::onTitleBarClick)

        mFirstLauncher = registerForActivityResult(StartActivityForResult(), ExternalContactListener(this))
        mCreateLauncher = registerForActivityResult(StartActivityForResult(), CallbackAdapter2(this, 10))
        // Any result, even a cancel, reloads the chat link, because group selection may have
        // changed it.
        mSecondLauncher = registerForActivityResult(StartActivityForResult()) { rslt ->
            mViewModel.getExternalContactChatLink(openId = mExtOpenId)
        }

        // Needed for onEventBusExtChatLink; paired with the unregister in onDestroy.
        EventBus.getDefault().register(this)

        if (!mDummyShown) {
            ChatDatabase.registerObserver("dummy_server_on_off_show_ext_chat", null, mContentObserver)
            mDummyShown = true
        }

        Logger2.log("ExternalContactActivity", "#onCreate, vcf " + mExtOpenId)
        // Fills favorIdList, which sets the favourite icon through the observer above.
        mViewModel.loadFavorIds(mExtOpenId)
    }

    override fun onDestroy() {
        super.onDestroy()

        EventBus.getDefault().unregister(this)

        if (mDummyShown) {
            ChatDatabase.unregisterObserver(mContentObserver)
            mDummyShown = false
        }
    }

    /**
     * Example: started as true and the user toggled once, so favIV is unselected and false !=
     * true, giving RESULT_OK with id and false. Toggling twice gives RESULT_CANCELED.
     */
    fun finishWithFavoriteResult() {
        mIsFavorite?.let { startFavorite ->
            val isChanged = mHeaderNameBinding.favIV.isSelected != startFavorite
            if (isChanged) {
                val rslt = Intent().apply {
                    putExtra("external_open_id", mExtOpenId)
                    putExtra("extra_is_favorite", mHeaderNameBinding.favIV.isSelected)
                }
                setResult(RESULT_OK, rslt)
            } else {
                setResult(RESULT_CANCELED)
            }
        } ?: setResult(RESULT_CANCELED)
        finish()
    }

    /**
     * Message link shows only when a link exists and hasUnread() is true. The link button needs
     * hasExtLinkLimit() and either an existing link or the can_create_ext_link grant: with no link
     * and no grant it is hidden. The divider is always shown once this runs.
     */
    fun updateHeaderVisibility() {        // 消息链接
        val showMessageLink = mExtChatLink?.hasUnread() == true
        mHeaderNameBinding.linkMessageGroup.isVisible = showMessageLink
        // 链接
        val showLink = AppPreferences.hasExtLinkLimit() &&
                (mExtChatLink != null ||                          // 已生成
                        AppPreferences.prefs.getBoolean("can_create_ext_link", false))   // 已授权
        mHeaderNameBinding.linkGroup.isVisible = showLink
        mHeaderNameBinding.dividerNameBtns.isVisible = true
    }


    /**
     * ACTION_DIAL only opens the dialer with the number filled in and does not place the call.
     * Email goes through a chooser for ACTION_SENDTO. Other item types do nothing. item.value is
     * put into the URI as it is.
     */
    fun launchContactAction(item: ContactListItem) {
        when (item.type) {
            ContactListItem.ItemType.PHONE -> {
                startActivity(
                    Intent(
                        Intent.ACTION_DIAL,
                        "tel:${item.value}".toUri()
                    )
                )
            }
            ContactListItem.ItemType.EMAIL -> {
                val intent = Intent(
                    Intent.ACTION_SENDTO,
                    "mailto:${item.value}".toUri()
                )
                startActivity(
                    Intent.createChooser(
                        intent,
                        getString(R.string.send_email)
                    )
                )
            }
            else -> {}
        }
    }

    private fun onHeaderClick(v: View) {
        when (v.id) {
            R.id.linkIV, R.id.linkTV -> {
                // The null check picks creation; otherwise the existing link's detail screen is
                // opened.
                if (mExtChatLink == null) {
                    mCreateLauncher.launch(
                        ExternalChatLinkCreateActivity.newIntent(
                            this, mExtOpenId, mStatusText
                        )
                    )
                } else {
                    mFirstLauncher.launch(
                        JumpUtil.makeLinkDetailIntent(this, mExtChatLink!!, false)
                    )
                }
            }
            // Opens group selection with this contact as the only target; its result reloads the
            // chat link through mSecondLauncher.
            R.id.ccbIV, R.id.ccbTV -> {
                mSecondLauncher.launch(
                    SubGroupListSelectActivity.newIntent(
                        this,
                        pageTag = PAGE_EXT_TALK,
                        targets = arrayListOf(
                            mExtOpenId
                        )
                    )
                )
            }
            // The new state comes back through favorIdList, which updates favIV.
            R.id.favIV, R.id.favTV -> {
                mViewModel.toggleFavor(mExtOpenId, status = mStatusText)
            }
            R.id.linkMessageTV, R.id.linkMessageIV -> {
                // Without a link there is no title to pass as pubOpenid, so the click is ignored.
                val link = mExtChatLink ?: return
                mSecondLauncher.launch(
                    SubGroupListSelectActivity.newIntent3(
                        this,
                        PAGE_EXT_TALK,
                        ArrayList(listOf(mExtOpenId)),
                        pubOpenid = link.title, 2
                    )
                )
            }
        }
    }


    /**
     * The refresh button opens link creation just like the link button does when no link exists.
     * The empty image opens the invite screen only when external chat is enabled.
     */
    private fun onTitleBarClick(v: View) {
        when (v.id) {
            R.id.refreshButton -> {
                mCreateLauncher.launch(
                    ExternalChatLinkCreateActivity.newIntent(
                        this,
                        mExtOpenId,
                        mStatusText
                    )
                )
            }
            R.id.emptyImage -> {
                if (AppPreferences.isExternalChatEnabled()) {
                    startActivity(
                        ExternalInviteActivity.newIntent(this)
                    )
                }
            }
        }
    }


    /**
     * Delivered on the main thread. Type 1 replaces the link; type 2 changes only the expiry of an
     * existing link and is dropped when there is none. The header is not refreshed here.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEventBusExtChatLink(event: EventMessage2) {
        when (event.type) {
            1 -> mExtChatLink = event.chatLink
            2 -> mExtChatLink?.expireTime = event.expireTime
            else -> {}
        }
    }

    /**
     * Built without a Handler, so onChange is not posted to the main thread; runOnUiThread moves
     * the view update there.
     */
    val mContentObserver = object : ContentObserver(null) {
        override fun onChange(selfChange: Boolean) {
            runOnUiThread(::updateHeaderVisibility)
        }
    }


    companion object {
        const val DEFAULT_STATE = 0

    }

}
