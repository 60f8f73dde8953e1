package org.garrorio.wowtalkbiz.ui

import android.content.Intent
import android.database.ContentObserver
import android.os.Bundle
import android.view.GestureDetector
import android.view.View
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.activity.viewModels
import androidx.fragment.app.Fragment
import androidx.lifecycle.lifecycleScope
import kotlinx.coroutines.launch
import org.weldabex.api.AppPreferences
import org.weldabex.api.ChatDatabase
import org.garrorio.wowtalkbiz.R
import org.garrorio.wowtalkbiz.WeldaBexApplication
import org.garrorio.wowtalkbiz.login.LoginActivity
import org.garrorio.wowtalkbiz.sms.ChattingActivity
import org.garrorio.wowtalkbiz.sms.SmsFragment
import unnamed.CompanyStructureViewModel
import unnamed.DispatchRunnable14
import unnamed.GridItemBinding
import unnamed.Logger2
import unnamed.MessageBox
import unnamed.MultiActionCallback
import unnamed.PushToTalkToggleAction2
import unnamed.SqlArgs
import unnamed.StartActivityBackStackListener
import unnamed.StartActivityFunction
import unnamed.ToastUtils
import unnamed.checkUrlScheme

/**
 * The main screen: five tabs (chats, timeline and tasks, services, contacts, me) over one content
 * frame. The tab fragments other than the chats tab are created by name, so a tab whose feature
 * is not built shows an empty page.
 */
class StartActivity : BaseActivity() {

    lateinit var app: WeldaBexApplication
    lateinit var prefUtil: AppPreferences
    lateinit var msgBox: MessageBox
    lateinit var binding: GridItemBinding
    lateinit var gestureDetector: GestureDetector
    val viewModel: CompanyStructureViewModel by viewModels()

    /** Opened straight from the login screen ("is_start_from_login"). */
    @JvmField
    var startFromLogin = false
    @JvmField
    var selectedTab = TAB_SMS
    @JvmField
    var membersFetched = false
    @JvmField
    var smsFragment: Fragment? = null
    val tabFragments = arrayOfNulls<Fragment>(TAB_NAMES.size)

    /** Each store of the company's switches relabels the services tab (DispatchRunnable14 25). */
    val serverSwitchObserver = object : ContentObserver(null) {
        override fun onChange(selfChange: Boolean) = runOnUiThread(DispatchRunnable14(this@StartActivity, 25))
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        app = application as WeldaBexApplication
        prefUtil = AppPreferences.getInstance(this)
        msgBox = MessageBox(this)
        startFromLogin = intent.getBooleanExtra("is_start_from_login", false)
        if (startFromLogin || loggedIn || accountAdded) {
            startedFromLogin = true
            isInitialSyncing = true
        }
        accountAdded = false

        setContentView(R.layout.activity_start)
        val root = findViewById<RelativeLayout>(R.id.start_root)!!
        binding = GridItemBinding(
            root,
            root.findViewById(R.id.start_title_tv),
            root.findViewById(R.id.start_subtitle_tv),
            root.findViewById(R.id.start_badge_tv),
            root.findViewById(R.id.tab_sms_layout),
            root.findViewById(R.id.tab_sms_iv),
            root.findViewById(R.id.tab_sms_tv),
            root.findViewById(R.id.tab_wow_layout),
            root.findViewById(R.id.tab_wow_iv),
            root.findViewById(R.id.tab_wow_tv),
            root.findViewById(R.id.tab_service_layout),
            root.findViewById(R.id.tab_service_iv),
            root.findViewById(R.id.tab_service_tv),
            root.findViewById(R.id.tab_contacts_layout),
            root.findViewById(R.id.tab_contacts_iv),
            root.findViewById(R.id.tab_contacts_tv),
            root.findViewById(R.id.tab_me_layout),
            root.findViewById(R.id.tab_me_iv),
            root.findViewById(R.id.tab_me_tv),
            root.findViewById(R.id.unread_count_tv)
        )
        val rows = tabRows()
        for (i in rows.indices) {
            rows[i].setOnClickListener {
                selectedTab = i
                switchTab()
            }
        }
        gestureDetector = GestureDetector(this, GestureDetector.SimpleOnGestureListener())
        supportFragmentManager.addOnBackStackChangedListener(StartActivityBackStackListener(this))

        if (savedInstanceState != null) {
            selectedTab = savedInstanceState.getInt("selected_tab", TAB_SMS)
            for (i in TAB_NAMES.indices) {
                tabFragments[i] = supportFragmentManager.findFragmentByTag(TAB_NAMES[i])
            }
            smsFragment = tabFragments[TAB_SMS]
        }
        updateCooperationTabBar()
        ChatDatabase.registerObserver("dummy_server_on_off", null, serverSwitchObserver)
        switchTab()

        viewModel.toastMessage.observe(this) { if (it != null) ToastUtils.showText(this, it) }
        viewModel.showLoading.observe(this) {
            if (it == true) msgBox.showWaitDialog() else msgBox.dismissWaitDialog()
        }
        viewModel.loadFinished.observe(this) {
            msgBox.dismissWaitDialog()
            startedFromLogin = false
            isInitialSyncing = false
        }
        viewModel.result.observe(this) { if (it != null) MultiActionCallback(this, 13).invoke(it) }
        // The account's push-to-talk channel (initPttInfo) starts or stops the push-to-talk service.
        viewModel.pttEnabled.observe(this) { PushToTalkToggleAction2(this).invoke(it) }

        // Startup work (StartActivityFunction): server switches, structure, groups, chats, the
        // language check; after a login the structure and groups are fetched in full.
        StartActivityFunction(this, 1).invoke(0)
        handleIntent(intent)
    }

    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)
        setIntent(intent)
        handleIntent(intent)
    }

    /**
     * A link (intent data) goes to the view model; a chat notification or the favourite-contact
     * widget opens the chats tab and the chat of the widget's contact (target_uid) or of the
     * notice's room: a group message's as a group, else looked up as a stored group or a person (a new consultation's too).
     */
    fun handleIntent(intent: Intent) {
        val uri = intent.data
        if (uri != null) {
            lifecycleScope.launch { viewModel.checkUrlScheme(uri) }
        }
        if (intent.getBooleanExtra("intent_from_fav_widget", false)
            || intent.hasExtra("income_msg_notification_para_id")
        ) {
            selectedTab = TAB_SMS
            switchTab()
            val key = if (intent.getBooleanExtra("intent_from_fav_widget", false)) "target_uid" else "income_msg_notification_para_id"
            intent.getStringExtra(key)?.let {
                when {
                    intent.getBooleanExtra("is_group", false) -> ChattingActivity.Launcher.startChatByType(this, it, true)
                    ChatDatabase.getInstance(this).getGroupChatRoom(it) != null -> ChattingActivity.start(this, it, null, 0, null, -1L)
                    else -> ChattingActivity.Launcher.openSingleChat(null, this, it, 0, null, -1L, false, 0)
                }
            }
        }
    }

    override fun onResume() {
        super.onResume()
        checkLogin()
        startBackgroundService()
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        outState.putInt("selected_tab", selectedTab)
    }

    override fun onDestroy() {
        super.onDestroy()
        ChatDatabase.unregisterObserver(serverSwitchObserver)
        msgBox.dismissWaitDialog()
    }

    /** With no stored account the session has ended: the login screen replaces this one. */
    fun checkLogin() {
        if (!AppPreferences.isLoggedIn()) {
            Logger2.info("StartActivity", "#checkLogin, not logged in")
            LoginActivity.start(this, null)
            finish()
        }
    }

    /** The chats tab reports its unread total here; the badge under its tab shows above zero. */
    fun updateUnreadCount(count: Int) {
        binding.footerText.text = SqlArgs.formatCount(count)
        binding.footerText.visibility = if (count > 0) View.VISIBLE else View.GONE
    }

    /** The push connection runs while the main screen is up. */
    fun startBackgroundService() {
        if (AppPreferences.isLoggedIn()) {
            app.mpsController.start()
        }
    }

    fun tabRows(): Array<RelativeLayout> = arrayOf(
        binding.firstRow, binding.secondRow, binding.thirdRow, binding.fourthRow, binding.fifthRow
    )

    /** Shows the fragment of selectedTab, creating it on first use, and hides the others. */
    fun switchTab() {
        val transaction = supportFragmentManager.beginTransaction()
        for (i in TAB_NAMES.indices) {
            var fragment = tabFragments[i]
            if (i == selectedTab && fragment == null) {
                fragment = createTab(i)
                tabFragments[i] = fragment
                if (fragment != null) {
                    transaction.add(R.id.start_content, fragment, TAB_NAMES[i])
                }
            }
            if (fragment != null) {
                if (i == selectedTab) transaction.show(fragment) else transaction.hide(fragment)
            }
        }
        transaction.commitNowAllowingStateLoss()
        val rows = tabRows()
        for (i in rows.indices) {
            rows[i].isSelected = i == selectedTab
        }
        val labels = arrayOf<TextView>(
            binding.firstLabel, binding.secondLabel, binding.thirdLabel, binding.fourthLabel, binding.fifthLabel
        )
        binding.firstTitle.text = labels[selectedTab].text
        WeldaBexApplication.updateScreenCaptureFlag()
    }

    fun createTab(index: Int): Fragment? {
        if (index == TAB_SMS) {
            return SmsFragment().also { smsFragment = it }
        }
        return try {
            supportFragmentManager.fragmentFactory.instantiate(classLoader, TAB_CLASSES[index])
        } catch (e: Exception) {
            Logger2.warn("StartActivity", "#createTab, ${TAB_CLASSES[index]} is not available")
            null
        }
    }

    /** The services tab is labelled as cooperation while the company uses plugins. */
    fun updateCooperationTabBar() {
        val cooperation = AppPreferences.defaultPrefs.getBoolean("use_plugin_flag", false)
        binding.thirdLabel.setText(if (cooperation) R.string.tab_cooperation else R.string.tab_service)
        TAB_CLASSES[TAB_SERVICE] = if (cooperation) COOPERATION_FRAGMENT else SERVICE_FRAGMENT
    }

    companion object {
        /** True while the company structure sync runs (isCompanyStructureLoading); a contact picker opened meanwhile waits for its end. */
        @JvmField
        var running = false

        /** Set by an account switch or add before the main screen starts. */
        @JvmField
        var loggedIn = false

        /** True after a login until the first company structure load ends. */
        @JvmField
        var startedFromLogin = false

        /** The structure sync's mark, kept in running, which the contact picker reads. */
        @JvmStatic
        var isCompanyStructureLoading
            get() = running
            set(value) {
                running = value
            }

        @JvmField
        var isInitialSyncing = false

        @JvmField
        var accountAdded = false

        @JvmField
        val DEFAULT_FLAG = false

        const val TAB_SMS = 0
        const val TAB_WOW = 1
        const val TAB_SERVICE = 2
        const val TAB_CONTACTS = 3
        const val TAB_ME = 4

        const val SERVICE_FRAGMENT = "unnamed.ServiceFragment"
        const val COOPERATION_FRAGMENT = "unnamed.CooperationFragment"

        @JvmField
        val TAB_NAMES = arrayOf("tab_sms", "tab_wow", "tab_service", "tab_contacts", "tab_me")

        @JvmField
        val TAB_CLASSES = arrayOf(
            "org.garrorio.wowtalkbiz.sms.SmsFragment",
            "unnamed.WowTabFragment",
            SERVICE_FRAGMENT,
            "org.garrorio.wowtalkbiz.contacts.ContactsFragment",
            "unnamed.MeFragment"
        )
    }
}
