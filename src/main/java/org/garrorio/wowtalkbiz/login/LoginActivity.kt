/*
 * Runs the login screen: the user types a company id, employee number and password, or reuses a
 * saved account shown in a picker row, then starts either a default login on a background executor
 * or an AD login through the view model. Results come back through the LiveData observers set up
 * in registerObservers. State changes lock or unlock the form, success routes to a screen picked
 * from the launching intent's source extra, and failures become toasts keyed by return code. Two
 * receivers, registered in onResume and removed in onPause, share bannerState and the same banner
 * view for a downloaded banner or a network-lost notice. onStart can prefill the form from managed
 * app restrictions.
 */
package org.garrorio.wowtalkbiz.login

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.content.RestrictionsManager
import android.content.pm.ApplicationInfo
import android.content.pm.PackageManager
import android.graphics.PixelFormat
import android.graphics.drawable.ColorDrawable
import android.net.ConnectivityManager
import android.os.Bundle
import android.os.Parcelable
import android.view.View
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.activity.viewModels
import com.bumptech.glide.Glide
import java.util.Locale
import org.weldabex.api.Account
import org.weldabex.api.AppPreferences
import org.weldabex.api.Buddy
import org.garrorio.wowtalkbiz.R
import org.garrorio.wowtalkbiz.ui.BaseActivity
import org.garrorio.wowtalkbiz.ui.CreateTimelineActivity
import org.garrorio.wowtalkbiz.ui.ForwardMessageActivity
import org.garrorio.wowtalkbiz.ui.StartActivity
import org.garrorio.wowtalkbiz.ui.TaskForwardActivity
import unnamed.ActionClickListener3
import unnamed.ActivityBoolCallback
import unnamed.ActivityLoginBinding
import unnamed.AlertDialogBuilder
import unnamed.AppContext
import unnamed.BannerCache
import unnamed.BasicTextUtils
import unnamed.ClickDispatcher3
import unnamed.ConsultationTextWatcher
import unnamed.DispatchClickListener
import unnamed.DrawableResourceIds
import unnamed.GlideImageLoader
import unnamed.Logger2
import unnamed.LoginDelayTask
import unnamed.LoginOptionClickListener
import unnamed.LoginState
import unnamed.LoginViewModel
import unnamed.MdmConfig
import unnamed.MessageBox
import unnamed.MultiActionCallback
import unnamed.MultiActionClickListener3
import unnamed.NetworkUtils
import unnamed.PermissionHelper
import unnamed.SearchEditorActionListener2
import unnamed.ThreadPools
import unnamed.ToastUtils
import unnamed.ViewClickHandler
import unnamed.TaggedCallback
import unnamed.startAdLogin

/**
 * When account is non-null, both login paths take the company id and employee number from it and
 * ignore the typed company and account fields.
 */
class LoginActivity : BaseActivity() {

    /**
     * Assigned only in onLoginAccountChanged; non-null means the picker row is shown instead of
     * the empty-account input layout.
     */
    var account: Account? = null
    val viewModel: LoginViewModel by viewModels()
    lateinit var mBinding: ActivityLoginBinding
    /**
     * In this class it is only assigned from a restored bundle; when true, the typed company and
     * account text is saved and restored across recreation.
     */
    var isAdLogin: Boolean = false
    var networkReceiver: NetworkChangeReceiver? = null
    var bannerReceiver: BannerDownloadBroadCast? = null
    /**
     * Holds one of the three companion constants and is shared by both receivers, so each receiver
     * hides the banner only when it was the one that showed it.
     */
    var bannerState: Int = BANNERNOTAVAILABLE
    lateinit var mMsgBox: MessageBox
    lateinit var mPermUtil: PermissionHelper

    /**
     * Every observer writes to mBinding, so this must run after inflation; onCreate calls it right
     * after setContentView, and the lifecycle owner stops delivery once the activity is destroyed.
     */
    fun registerObservers() {
        viewModel.loginState.observe(this) { state ->
            mBinding.loginState = state
            // The binding's state and the form's enabled look are kept in step from the same
            // value.
            setFormEnabled(state)
        }
        viewModel.loginSucceeded.observe(this) {
            startNextActivity()
        }
        // An AD login is saved by adLoginSaveCoroutine, which then sets check.
        viewModel.check.observe(this) { startNextActivity() }
        // The failure triple is unpacked as return code, maximum login attempts and failed attempt
        // count, in that order.
        viewModel.loginFailure.observe(this) { failure ->
            handleLoginError(failure.first, failure.second, failure.third)
        }
        viewModel.errorToast.observe(this) { resId ->
            showStringToast(resId)
        }
        // Button enablement depends on the typed fields and the password, so it is re-evaluated on
        // every input change.
        viewModel.accountInputChanged.observe(this) {
            updateLoginButtons()
        }
        viewModel.bannerHidden.observe(this) {
            hideBanner()
        }
        // Switches the form between the typed fields and the saved-account row.
        viewModel.account.observe(this) { account ->
            onLoginAccountChanged(account)
        }
        viewModel.nestedPair.observe(this) { MultiActionCallback(this, 7).invoke(it) }
    }

    /**
     * 登录成功后，根据启动来源跳转到下一个页面。
     */
    fun startNextActivity() {
        val intent = intent
        // A missing extra yields -1 and, like 2 or any other unlisted value, falls to the else
        // branch.
        val source = intent.getIntExtra(INTENT_SOURCE_EXTRA, -1)
        val sourceAction = intent.getStringExtra("intent_source_action")
        val nextIntent: Intent
        when (source) {
            0 -> {
                nextIntent = Intent(this, ForwardMessageActivity::class.java)
                // Passes all of the launching intent's extras through to the target screen.
                nextIntent.putExtras(intent)
                if (sourceAction != null) {
                    nextIntent.action = sourceAction
                }
            }
            1 -> {
                nextIntent = Intent(this, CreateTimelineActivity::class.java)
                nextIntent.putExtras(intent)
                if (sourceAction != null) {
                    nextIntent.action = sourceAction
                }
                // For source 1 with action and type extras set, the new intent carries the same
                // extras, action and MIME type, so CreateTimelineActivity sees it as the original
                // share.
                val sourceType = intent.getStringExtra("intent_source_type")
                if (sourceType != null) {
                    nextIntent.type = sourceType
                }
            }
            3 -> {
                nextIntent = Intent(this, TaskForwardActivity::class.java)
                nextIntent.putExtras(intent)
                if (sourceAction != null) {
                    nextIntent.action = sourceAction
                }
            }
            else -> {
                nextIntent = Intent(this, StartActivity::class.java)
                // Only this branch leaves out the launching intent's extras and instead marks the
                // start screen as opened from login.
                nextIntent.putExtra("is_start_from_login", true)
            }
        }
        startActivity(nextIntent)
        ToastUtils.showSuccessToast(this, R.string.login_success)
        // finish() runs after the next screen starts, so Back does not return to the login form.
        finish()
    }

    fun hideBanner() {
        mBinding.bannerLayout.visibility = View.GONE
        // Resetting to BANNERNOTAVAILABLE means neither receiver later treats the banner as its
        // own.
        bannerState = BANNERNOTAVAILABLE
    }

    fun checkLoginState() {
        // Reads the company id from whichever view is visible: the typed field when the picker row
        // is gone, else the account name text, which onLoginAccountChanged fills with the
        // lowercased company id.
        val companyId: String = if (mBinding.accountPickerLayout.visibility == View.GONE) {
            mBinding.companyEt.text.toString().trim()
        } else {
            mBinding.accountNameText.text.toString()
        }
        // Called from onResume, when the settings launcher returns, and when the network comes
        // back.
        viewModel.checkLoginBanner(companyId)
    }

    fun setFormEnabled(state: LoginState) {
        // isLogin() true means a login is in progress; the inputs are then disabled and greyed so
        // they cannot change mid-request.
        if (!state.isLogin()) {
            // enable all form input
            mBinding.companyEt.isEnabled = true
            mBinding.companyEt.setTextColor(resources.getColor(R.color.color_on_background))
            mBinding.accountEt.isEnabled = true
            mBinding.accountEt.setTextColor(resources.getColor(R.color.color_on_background))
            // INVISIBLE keeps the switch's space in the layout, while the locked branch hides it
            // without moving the other views.
            mBinding.switchLayout.visibility = View.VISIBLE
            mBinding.pwdEt.isEnabled = true
            mBinding.pwdEt.setTextColor(resources.getColor(R.color.color_on_background))
            mBinding.loginOptionButton.isEnabled = true
            mBinding.loginOptionButton.setTextColor(resources.getColor(R.color.color_on_background))

            // bottom
            mBinding.versionText.setTextColor(resources.getColor(R.color.color_on_background))
            mBinding.extraLinkText.setTextColor(resources.getColor(R.color.color_on_background))
        } else {
            mBinding.companyEt.isEnabled = false
            mBinding.companyEt.setTextColor(resources.getColor(R.color._3th_gray))
            mBinding.accountEt.isEnabled = false
            mBinding.accountEt.setTextColor(resources.getColor(R.color._3th_gray))
            mBinding.switchLayout.visibility = View.INVISIBLE
            mBinding.pwdEt.isEnabled = false
            mBinding.pwdEt.setTextColor(resources.getColor(R.color._3th_gray))
            mBinding.loginOptionButton.isEnabled = false
            mBinding.loginOptionButton.setTextColor(resources.getColor(R.color._3th_gray))

            // bottom
            mBinding.versionText.setTextColor(resources.getColor(R.color._3th_gray))
            mBinding.extraLinkText.setTextColor(resources.getColor(R.color._3th_gray))

            when (state) {
                LoginState.LOGIN_AD -> {
                    // The AD path never reads the password, so only that field loses focus.
                    mBinding.pwdEt.clearFocus()
                }
                else -> {
                }
            }
        }
    }

    /**
     * 点击登录按钮，开始登录WowTalk。
     */
    fun doDefaultLogin() {
        // Ignores repeat taps while a login runs; onCreate sets loginState before any listener is
        // attached, so the non-null assertion holds.
        if (mBinding.loginState!!.isLogin()) return

        val password = mBinding.pwdEt.text.toString()
        val companyId: String
        val employeeNo: String
        // A selected saved account takes priority over anything typed into the company and account
        // fields.
        if (null != account) {
            companyId = account!!.companyId
            val companyPrefix = BasicTextUtils.parseCompanyPrefix(companyId) ?: ""
            // weldabexId holds the company prefix, one separator character, then the employee
            // number, so the number starts at prefix length + 1; a 3-character prefix puts it at
            // index 4. A null prefix counts as empty, which still drops the first character, and
            // an id shorter than prefix + 1 throws.
            employeeNo = account!!.loginName.substring(companyPrefix.length + 1)
        } else {
            companyId = mBinding.companyEt.text.toString().trim()
            employeeNo = mBinding.accountEt.text.toString().trim()
        }

        // Returns silently, with no toast. Company and employee use isBlank but the password uses
        // isEmpty, so a password of three spaces is accepted while a company id of spaces is not.
        if (companyId.isBlank() ||
            employeeNo.isBlank() ||
            password.isEmpty()
        ) return

        // The state is set locally before the task is queued so the form locks at once; later
        // states arrive through the loginState observer.
        val targetState = LoginState.LOGIN_DEFAULT
        mBinding.loginState = targetState
        setFormEnabled(targetState)
        // The network login runs on the high-priority pool, off the main thread.
        ThreadPools.highExecutor.execute(
            LoginDelayTask(
                this,
                companyId,
                employeeNo,
                password
            )
        )
    }

    fun handleLoginError(returnCode: Int, maxLoginTimes: Int, failedLoginCount: Int) {
        when (returnCode) {
            -3, -401 -> {
                // no message for these codes
            }
            1014 -> {
                showStringToast(R.string.login_auth_error_account_not_exist)
            }
            1013 -> {
                // With a maximum of 5 and 2 failures, the message is formatted with 2 and 3
                // (remaining attempts); a maximum of 0 or less falls back to the generic auth
                // error.
                if (maxLoginTimes > 0) {
                    val message = getString(
                        R.string.login_auth_error_pwd,
                        failedLoginCount,
                        maxLoginTimes - failedLoginCount
                    )
                    // This branch calls ToastUtils directly, so it repeats the isFinishing check
                    // that showStringToast makes.
                    if (!isFinishing)
                        ToastUtils.showIconToast(
                            this@LoginActivity,
                            DrawableResourceIds.icon_28_fail,
                            message,
                            true
                        )
                } else
                    showStringToast(R.string.login_auth_error)
            }
            1012 -> {
                if (!isFinishing)
                    ToastUtils.showErrorToast(this@LoginActivity, R.string.login_failure_frozen)
            }
            1015 -> {
                showStringToast(R.string.login_failure_d_account_invalid)
            }
            2 -> {
                showStringToast(R.string.login_auth_error)
            }
            500 -> {
                showStringToast(R.string.operation_no_permission)
            }
            in 1200..1203 -> {
                showStringToast(
                    when (returnCode) {
                        1203 -> R.string.login_limited_os
                        in 1201..1202 -> R.string.login_mac_not_match
                        else -> R.string.login_ip_not_match
                    }
                )
            }
            1999 -> {
                showStringToast(R.string.company_not_active)
            }
            10004 -> {
                showStringToast(R.string.login_weldabex_off_by_eas)
            }
            1988 -> {
                showStringToast(R.string.company_out_of_date)
            }
            1007 -> {
                showStringToast(R.string.login_user_not_exists)
            }
            else -> {
                // Any code not listed above is logged with its number and shown as a generic
                // failure.
                Logger2.error("LoginActivity", "loginDefault/loginAD/loginDAccount failure, errno $returnCode")
                showStringToast(R.string.login_failure)

            }
        }
    }

    /*
    显示一个Toast信息，使用信息标识符。
     */
    fun showStringToast(resId: Int) {
        // No toast is shown once the activity is finishing.
        if (isFinishing)
            return
        ToastUtils.showToast(this@LoginActivity, resId)
    }

    /**
     * 登录过的帐号发生改变(添加，移除，选择的账号发生变化)
     */
    fun onLoginAccountChanged(account: Account?) {
        // Stored first because updateLoginButtons reads this.account.
        this.account = account

        // 更新登录按钮状态
        updateLoginButtons()

        // update account info UI
        if (null == account) {
            // 没有登录过的帐号，显示公司号/帐号输入框
            mBinding.emptyAccountLayout.visibility = View.VISIBLE
            // The password is cleared in both branches, so a password typed for one account is
            // never submitted under another.
            mBinding.pwdEt.setText("")
            mBinding.pwdEt.clearFocus()
            mBinding.accountPickerLayout.visibility = View.GONE
        } else {
            // 显示登录过的账号
            mBinding.emptyAccountLayout.visibility = View.GONE
            mBinding.accountPickerLayout.visibility = View.VISIBLE
            // The avatar loader gets a Buddy made from the account uid and photo upload timestamp,
            // marked as coming from an account, plus a default drawable.
            val _buddy = Buddy(account.uid)
            _buddy.version = account.photoUploadTimestamp
            _buddy.isFromAccount = true
            val requestManager = Glide.with(this@LoginActivity)
            GlideImageLoader.loadBuddyAvatarWithDefault(
                requestManager,
                mBinding.avatarImage,
                true,
                _buddy,
                R.drawable.icon_40_avatar2
            )


            val company = account.companyId
            val companyPrefix = BasicTextUtils.parseCompanyPrefix(company) ?: ""
            // The lowercased company id shown here is what checkLoginState reads back when the
            // picker row is visible.
            mBinding.accountNameText.setText(company.lowercase(Locale.getDefault()))
            // Uses the same prefix-plus-separator rule as doDefaultLogin to get the employee
            // number from the login name.
            val slotId = account.loginName.substring(companyPrefix.length + 1)
            mBinding.accountIdText.setText(slotId)
            mBinding.pwdEt.setText("")
            mBinding.pwdEt.clearFocus()
        }
    }

    /**
     * Unlike doDefaultLogin, no password is needed, and a blank company or employee field shows an
     * error toast instead of returning silently.
     */
    fun doAdLogin() {
        if (mBinding.loginState!!.isLogin()) return

        val companyId: String
        val employeeNo: String
        if (null != account) {
            companyId = account!!.companyId
            val companyPrefix = BasicTextUtils.parseCompanyPrefix(companyId) ?: ""
            employeeNo = account!!.loginName.substring(companyPrefix.length + 1)
        } else {
            companyId = mBinding.companyEt.text.toString().trim()
            employeeNo = mBinding.accountEt.text.toString().trim()
        }

        if (companyId.isBlank()) {
            if (!isFinishing)
                ToastUtils.showErrorToast(this@LoginActivity, R.string.login_company_id_cannot_be_null)
            return
        }

        if (employeeNo.isBlank()) {
            if (!isFinishing)
                ToastUtils.showErrorToast(this@LoginActivity, R.string.login_user_cannot_be_null)
            return
        }

        val state = LoginState.LOGIN_AD
        mBinding.loginState = state
        setFormEnabled(state)
        // The wait dialog stays up while the view model works; success arrives through the check
        // observer and failure through loginFailure.
        mMsgBox.showWaitDialog()
        viewModel.startAdLogin(companyId, employeeNo)
    }

    override fun onCreate(savedInstanceState: Bundle?) {

        super.onCreate(savedInstanceState)
        mBinding = ActivityLoginBinding.inflate(layoutInflater)
        setContentView(mBinding.root)
        // Set before the observers and click listeners exist, so the login methods never see a
        // null state.
        mBinding.loginState = LoginState.LOGIN_NOT
        window.setFormat(PixelFormat.RGBA_8888)
        window.setBackgroundDrawable(ColorDrawable(resources.getColor(R.color.color_background)))
        mMsgBox = MessageBox(this)
        bannerReceiver = BannerDownloadBroadCast()
        networkReceiver = NetworkChangeReceiver()
        bannerState = BANNERNOTAVAILABLE
        // start() puts this extra in; an AlertDialogBuilder shows it with an empty title before
        // anything else happens.
        val prompt = intent.getStringExtra("prompt")
        if (prompt != null) {
            val dlg = AlertDialogBuilder(this@LoginActivity)
            dlg.title = ""
            dlg.message = prompt
            dlg.show()
        }
        registerObservers()

        // All three text fields share one kind of watcher, so each edit can feed the button-enable
        // logic.
        mBinding.companyEt.addTextChangedListener(ConsultationTextWatcher(this, 1))
        mBinding.accountEt.addTextChangedListener(ConsultationTextWatcher(this, 1))
        mBinding.pwdEt.addTextChangedListener(ConsultationTextWatcher(this, 1))
        val editListener = SearchEditorActionListener2(this, 1)
        mBinding.pwdEt.setOnEditorActionListener(editListener)
        val openList = DispatchClickListener(this, 15)
        mBinding.accountPickerLayout.setOnClickListener(openList)
        val clickButton = ActionClickListener3(this, 14)
        mBinding.loginButton.setOnClickListener(clickButton)
        val clickLinkListener = ViewClickHandler(this, 17)
        mBinding.extraLinkButton.setOnClickListener(clickLinkListener)
        val clickSwitch = ClickDispatcher3(this, 18)
        mBinding.switchButton.setOnClickListener(clickSwitch)
        val clickOptions = LoginOptionClickListener(this, 1)
        mBinding.loginOptionButton.setOnClickListener(clickOptions)

        // 获取 versionName
        val context = AppContext.getAppContext()
        // Stays empty if the package lookup fails. For a debuggable build with versionName 3.4,
        // the text becomes V3.4-[D].
        var version = ""
        try {
            val packageInfo = context.packageManager.getPackageInfo(context.packageName, 0)
            val debugSuffix =
                if ((context.applicationInfo.flags and ApplicationInfo.FLAG_DEBUGGABLE) != 0) "-[D]" else ""
            version = "V" + packageInfo.versionName + debugSuffix
        } catch (e: PackageManager.NameNotFoundException) {
            e.printStackTrace()
        }
        mBinding.versionText.text = version

        // Restores the typed AD fields only when the saved bundle was written with is_ad_login
        // true.
        if (savedInstanceState != null) {
            isAdLogin = savedInstanceState.getBoolean("is_ad_login")
            if (isAdLogin) {
                // 保留ad输入框
                mBinding.companyEt.setText(savedInstanceState.getString("input_company"))
                mBinding.accountEt.setText(savedInstanceState.getString("input_account"))
            }
        }

        // AndroidX requires result launchers to be registered before the activity is started,
        // which is why they are set up in onCreate. The picker result reloads the latest account
        // whatever the result code.
        pickerLauncher = registerForActivityResult(
            ActivityResultContracts.StartActivityForResult()
        ) { viewModel.loadLatestAccount() }
        mActivityResult4LoginAd = registerForActivityResult(
            ActivityResultContracts.StartActivityForResult(), TaggedCallback(this, 1))
        // Returning from the launched screen re-runs the banner check, because the company id may
        // have changed.
        settingsLauncher = registerForActivityResult(
            ActivityResultContracts.StartActivityForResult()
        ) { checkLoginState() }
        // Fills the companion's lateinit field, so it is only usable once a LoginActivity has been
        // created.
        accountManager = AppPreferences.getInstance(this)

        viewModel.loadLatestAccount()
        mPermUtil = PermissionHelper(this@LoginActivity)
        // Requests the login permissions with a null callback; onStart repeats this with a
        // callback when managed configuration applies.
        mPermUtil.requestPermissions(PermissionHelper.LOGIN_PERMISSIONS, null, true)
    }


    /**
     * Both buttons are always enabled or disabled together, and a grey or white text colour shows
     * which. With no account, company "abc" and an empty account field, they stay disabled; with a
     * saved account, only a non-empty password matters.
     */
    fun updateLoginButtons() {
        if (null == account &&
            !(mBinding.companyEt.text.toString().trim().isNotEmpty() &&
                    mBinding.accountEt.text.toString().trim().isNotEmpty())
        ) {
            mBinding.loginButton.isEnabled = false
            mBinding.loginButton.setTextColor(resources.getColor(R.color._3th_gray))
            mBinding.loginActionButton.isEnabled = false
        } else {
            if (mBinding.pwdEt.text.toString().isEmpty()) {
                mBinding.loginButton.isEnabled = false
                mBinding.loginButton.setTextColor(resources.getColor(R.color._3th_gray))
                mBinding.loginActionButton.isEnabled = false
            } else {
                mBinding.loginButton.isEnabled = true
                mBinding.loginButton.setTextColor(resources.getColor(R.color.white))
                mBinding.loginActionButton.isEnabled = true
            }
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Dismisses any message dialog still showing, such as the wait dialog from doAdLogin, when
        // the activity goes away.
        mMsgBox.dismissMessageDialog()
    }

    override fun onPause() {
        super.onPause()
        // Pairs with the registrations in onResume; unregistering a receiver that is not
        // registered throws IllegalArgumentException, so the two must stay balanced.
        unregisterReceiver(bannerReceiver)
        unregisterReceiver(networkReceiver)
    }

    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)
        // Merges the new extras into the stored intent rather than replacing it: matching keys are
        // overwritten and the rest are kept, so startNextActivity reads the latest source.
        this.intent.putExtras(intent)
    }

    override fun onResume() {
        super.onResume()
        val filter = IntentFilter()
        filter.addAction("org.weldabex.intent.banner_download_exist")
        filter.addAction("org.weldabex.intent.banner_download_noexist")
        // RECEIVER_NOT_EXPORTED keeps other apps from delivering the banner actions to this
        // receiver.
        registerReceiver(bannerReceiver, filter, Context.RECEIVER_NOT_EXPORTED)
        val networkFilter = IntentFilter()
        networkFilter.addAction(ConnectivityManager.CONNECTIVITY_ACTION)
        registerReceiver(networkReceiver, networkFilter)
        // Every resume re-checks the banner for the current company id.
        checkLoginState()
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        // 暂态信息存储
        if (isAdLogin) {
            outState.putBoolean("is_ad_login", isAdLogin)
            outState.putString("input_company", mBinding.companyEt.text.toString())
            outState.putString("input_account", mBinding.accountEt.text.toString())
        }
    }

    override fun onStart() {
        super.onStart()
        // 根据UEM来设置配置信息
        val mdmConfig = MdmConfig
        // Managed app restrictions provide an items array of bundles, each expected to hold a key
        // and a value string.
        val mdm = getSystemService(Context.RESTRICTIONS_SERVICE) as RestrictionsManager?
        if (mdm != null) {
            val restrictions = mdm.applicationRestrictions
            val items: Array<Parcelable>? = restrictions.getParcelableArray("items")
            if (items != null && items.isNotEmpty()) {
                val itemsSize: Int = items.size
                val bundleItems = arrayOfNulls<Bundle>(itemsSize)
                for (i in items.indices) {
                    bundleItems[i] = items[i] as Bundle
                }
                for (j in 0 until itemsSize) {
                    val item = bundleItems[j]
                    // Items missing either entry are skipped, and unknown keys are ignored.
                    if (item!!.containsKey("key") && item.containsKey("value")) {
                        val key: String? = item.getString("key")
                        val value: String? = item.getString("value")
                        if (key != null)
                            when (key) {
                                "company_id" -> mdmConfig.companyId = value
                                "user_id" -> mdmConfig.userId = value
                                "password" -> mdmConfig.password = value
                                "login_token" -> mdmConfig.loginToken = value
                                else -> {
                                }
                            }
                    }
                }
            }
        }
        // A token such as c01/u7/pw fills the company id, user id and password in that order.
        // Extra parts are ignored. A token like a/b/ splits to two parts, which leaves the earlier
        // values unchanged.
        val loginToken = mdmConfig.loginToken
        if (loginToken != null && loginToken.isNotEmpty()) {
            // same result as java.lang.String.split: trailing empty parts are dropped
            val tokenParts = loginToken.split("/").dropLastWhile { it.isEmpty() }
            if (tokenParts.size >= 3) {
                mdmConfig.companyId = tokenParts[0]
                mdmConfig.userId = tokenParts[1]
                mdmConfig.password = tokenParts[2]
            }
        }
        val mdmPrefs = getSharedPreferences("mdm_config", Context.MODE_PRIVATE)
        // Prefills the form only while the mdm_logined flag is false and the config reports itself
        // as configured; this class never sets that flag.
        if (!mdmPrefs.getBoolean("mdm_logined", false) && mdmConfig.isConfigured) {
            mBinding.companyEt.setText(mdmConfig.companyId)
            mBinding.accountEt.setText(mdmConfig.userId)
            mBinding.pwdEt.setText(mdmConfig.password)
            mPermUtil.requestPermissions(
                PermissionHelper.LOGIN_PERMISSIONS,
                ActivityBoolCallback(this, 1), true)
        }
    }

    companion object LoginLauncher {
        /**
         * Shared through the companion and assigned in onCreate.
         */
        lateinit var accountManager: AppPreferences

        // 启动LoginActivity的来源类型
        const val INTENT_SOURCE_EXTRA = "intent_source"

        /**
         * These are the values bannerState can hold: no banner, network-lost notice, or downloaded
         * banner shown.
         */
        const val BANNERNOTAVAILABLE = 0
        const val BANNERNETWORKDISCONNECT = 1
        const val BANNERDOWNLOADFINISH = 2

        fun start(context: Context?, prompt: String?) {
            // A null context does nothing.
            if (context == null) return
            context.startActivity(
                Intent(context, LoginActivity::class.java).apply {
                    if (prompt != null) {
                        putExtra("prompt", prompt)
                    }
                    // CLEAR_TASK with NEW_TASK clears the existing task, so the login screen
                    // becomes the only activity in it.
                    addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK)
                    addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                }
            )
        }
    }

    /**
     * All three launchers are assigned in onCreate.
     */
    var pickerLauncher: ActivityResultLauncher<Intent>? = null
    var settingsLauncher: ActivityResultLauncher<Intent>? = null
    var mActivityResult4LoginAd: ActivityResultLauncher<Intent>? = null

    inner class BannerDownloadBroadCast : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            if (intent.action == "org.weldabex.intent.banner_download_exist") {
                // Marks the banner as downloaded before reading the cache, so a later no-banner
                // broadcast knows it may hide it.
                bannerState = BANNERDOWNLOADFINISH
                val cache = BannerCache.getInstance(this@LoginActivity)
                val bannerText = BannerCache.readBanner(this@LoginActivity)
                if (bannerText != null) {
                    mBinding.bannerText.text = bannerText.title
                    // A TextView's marquee only scrolls while the view is selected.
                    mBinding.bannerText.isSelected = true
                    // The banner becomes clickable only when the cached banner has a non-empty
                    // URL.
                    if (!bannerText.url.isNullOrEmpty()) {
                        val clickBannerLink = MultiActionClickListener3(9, this@LoginActivity, bannerText)
                        mBinding.bannerLayout.setOnClickListener(clickBannerLink)
                    }
                    mBinding.bannerLayout.visibility = View.VISIBLE
                }
            } else if (intent.action == "org.weldabex.intent.banner_download_noexist") {
                // Hides the banner only if a downloaded banner is showing, so a network-lost
                // notice stays up.
                if (bannerState == BANNERDOWNLOADFINISH) {
                    hideBanner()
                }
            }
        }
    }

    inner class NetworkChangeReceiver : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            // The network notice reuses the banner view and replaces its click listener with one
            // for checking the network.
            if (!NetworkUtils.isNetworkConnected(this@LoginActivity)) {
                bannerState = BANNERNETWORKDISCONNECT
                val prompt = resources.getString(R.string.network_error_pls_check)
                mBinding.bannerText.text = prompt
                val checkNetwork = LoginOptionClickListener(this@LoginActivity, 0)
                mBinding.bannerLayout.setOnClickListener(checkNetwork)
                mBinding.bannerLayout.visibility = View.VISIBLE
            } else {
                // On reconnect, acts only if the network notice is showing: it re-runs the banner
                // check for the current company, then hides the notice.
                if (bannerState == BANNERNETWORKDISCONNECT) {
                    checkLoginState()
                    hideBanner()
                }
            }
        }
    }
}
