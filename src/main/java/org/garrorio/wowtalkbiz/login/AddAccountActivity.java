/*
 * Screen for adding another login account: it collects a company ID, user name and password,
 * checks them locally and hands the login to the presenter built in onCreate. onClick validates
 * the fields and rejects a companyId_userName already in the account list, ignoring case. It
 * continues only if the network check passes. If a chat target is active, it asks through a dialog
 * whose confirm listener carries the credentials; otherwise it calls addAccount directly.
 * setLoading locks the form, and the cancel and back actions, while isLoading is true. A banner
 * receiver registered in onCreate and unregistered in onDestroy shows or hides a banner strip.
 */
package org.garrorio.wowtalkbiz.login;

import unnamed.NetworkUtils;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.graphics.PixelFormat;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.Iterator;

import org.weldabex.api.Account;
import org.weldabex.api.AppPreferences;
import org.weldabex.api.ChatDatabase;
import org.garrorio.wowtalkbiz.R;
import org.garrorio.wowtalkbiz.WeldaBexApplication;
import org.garrorio.wowtalkbiz.ui.BaseActivity;

import unnamed.AddAccountView;
import unnamed.AlertDialogBuilder;
import unnamed.BannerCache;
import unnamed.BannerClickListener;
import unnamed.DeviceUtils;
import unnamed.EndCallConfirmListener;
import unnamed.MapBase;
import unnamed.ToastUtils;
import unnamed.WebPageHolder;

/**
 * 添加用户页面
 *
 */
public class AddAccountActivity extends BaseActivity implements View.OnClickListener, AddAccountView {
    public static final int defaultCode = 0;
    public TextView cancelBtn;
    public EditText companyEdit;
    public EditText accountEdit;
    public EditText pwdEdit;
    public Button loginBtn;
    public View loginProgressLayout;
    public AppPreferences accountManager;
    public WebPageHolder presenter;

    /**
     * While true, onBackPressed and the cancel button are ignored; it is set through setLoading.
     */
    public boolean isLoading;
    public BannerCache bannerHelper;
    public LinearLayout bannerLayout;
    public TextView bannerTv;
    public AddAccountActivity.BannerReceiver bannerReceiver;

    /**
     * Skips the toast once the activity is finishing.
     */
    public final void showMessage(int msgId) {
        if (this.isFinishing())
            return;

        ToastUtils.showMessage(this, msgId);
    }

    /**
     * Switches to the loading state first. It then stores the unread count of the account
     * currently logged in under "current_unread_count" plus its uid, and only then lets the
     * presenter log in the new account. Example: uid "c1_bob" with 3 unread messages stores
     * current_unread_countc1_bob = 3. The onClick path passes isSaveInfo as false.
     */
    public final void addAccount(String companyId, String userName, String pwd,
                            boolean isSaveInfo) {
        this.setLoading(true);

        String uid = this.accountManager.getUid();
        int unreadNum = ChatDatabase.getInstance(this).countUnreadChatMessages(this.accountManager.getUid());
        SharedPreferences.Editor editor = AppPreferences.sharedPreferences.edit();
        editor.putInt("current_unread_count" + uid, unreadNum);
        editor.apply();
        DeviceUtils.getDeviceUuid(this);
        this.presenter.login(companyId, userName, pwd,
                isSaveInfo, DeviceUtils.isKeyAppInstalled(this));
    }

    /**
     * Toggles the whole form at once. When loading, the inputs are disabled and grey and the
     * progress layout replaces the login button. Otherwise the inputs are enabled with the normal
     * colour and the button is shown again.
     */
    public final void setLoading(boolean loadingFlag) {
        this.isLoading = loadingFlag;
        if (loadingFlag) {
            this.cancelBtn.setEnabled(false);
            this.companyEdit.setEnabled(false);
            this.companyEdit.setTextColor(getResources().getColor(R.color._3th_gray));
            this.accountEdit.setEnabled(false);
            this.accountEdit.setTextColor(getResources().getColor(R.color._3th_gray));
            this.pwdEdit.setEnabled(false);
            this.pwdEdit.setTextColor(getResources().getColor(R.color._3th_gray));
            this.loginBtn.setVisibility(View.GONE);
            this.loginProgressLayout.setVisibility(View.VISIBLE);
        } else {
            this.cancelBtn.setEnabled(true);
            this.companyEdit.setEnabled(true);
            this.companyEdit.setTextColor(getResources().getColor(R.color.color_on_background));
            this.accountEdit.setEnabled(true);
            this.accountEdit.setTextColor(getResources().getColor(R.color.color_on_background));
            this.pwdEdit.setEnabled(true);
            this.pwdEdit.setTextColor(getResources().getColor(R.color.color_on_background));
            this.loginBtn.setVisibility(View.VISIBLE);
            this.loginProgressLayout.setVisibility(View.GONE);
        }
    }

    @Override
    public void onBackPressed() {
        // Back is ignored while a login is in progress.
        if (this.isLoading) {
            return;
        } else {
            super.onBackPressed();
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.login_btn) {
            // Company and user are trimmed, but the password is taken as typed, so spaces inside
            // it count.
            String companyId = this.companyEdit.getText().toString().trim();
            String userName = this.accountEdit.getText().toString().trim();
            String pwd = this.pwdEdit.getText().toString();

            // Checks run in order: company, then user, then password. The first empty field shows
            // its own toast and ends the click.
            if (TextUtils.isEmpty(companyId)) {
                if (this.isFinishing()) {
                } else {
                    ToastUtils.showToast(this, R.string.login_company_id_cannot_be_null);
                }
                return;
            }

            if (TextUtils.isEmpty(userName)) {
                if (this.isFinishing()) {
                } else {
                    ToastUtils.showToast(this, R.string.login_user_cannot_be_null);
                }
                return;
            }

            if (TextUtils.isEmpty(pwd)) {
                if (this.isFinishing()) {
                } else {
                    ToastUtils.showToast(this, R.string.login_pwd_cannot_be_null);
                }
            } else {
                // Candidate login name, compared case-insensitively. Example: company "acme" and
                // user "Bob" give "acme_Bob", which matches a stored loginName "ACME_bob", so the
                // add is refused.
                final String uid = companyId + "_" + userName;
                boolean userExists = false;
                Iterator iterator = AppPreferences.getAccountList().iterator();

                while (iterator.hasNext()) {
                    Account account = (Account) iterator.next();
                    if (uid.equalsIgnoreCase(account.loginName)) {
                        userExists = true;
                        break;
                    }
                }

                if (userExists) {
                    this.showMessage(R.string.manage_account_add_user_exists);
                } else if (NetworkUtils.showNetworkExceptionIfNeeded(this, true)) {
                    // With an active chat target, the credentials go into EndCallConfirmListener
                    // and login waits for the dialog. Without one, login starts at once.
                    if (((WeldaBexApplication) this.getApplication()).hasChatTarget()) {
                        AlertDialogBuilder dlg = new AlertDialogBuilder(this);
                        dlg.setTitle(R.string.manage_account_add);
                        dlg.setMessage(R.string.manage_account_end_call);
                        dlg.confirmListener = new EndCallConfirmListener(this, companyId, userName, pwd, 0);
                        dlg.show(false);
                    } else {
                        this.addAccount(companyId, userName, pwd, false);
                    }
                }
            }
        } else if (id == R.id.title_cancel_btn && !this.isLoading) {
            this.finish();
        }

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.getWindow().setFormat(PixelFormat.RGBA_8888);
        this.setContentView(R.layout.activity_add_account);
        this.accountManager = AppPreferences.getInstance(this);
        this.bannerHelper = BannerCache.getInstance(this);
        this.bannerReceiver = new AddAccountActivity.BannerReceiver();
        ((TextView) this.findViewById(R.id.title_tv)).setText(R.string.manage_account_add);
        this.cancelBtn = (TextView) this.findViewById(R.id.title_cancel_btn);
        this.companyEdit = (EditText) this.findViewById(R.id.company_et);
        this.accountEdit = (EditText) this.findViewById(R.id.account_et);
        this.pwdEdit = (EditText) this.findViewById(R.id.pwd_et);
        this.loginBtn = (Button) this.findViewById(R.id.login_btn);
        this.loginProgressLayout = this.findViewById(R.id.login_btn_ing_layout);
        this.bannerLayout = (LinearLayout) this.findViewById(R.id.banner_layout);
        this.bannerTv = (TextView) this.findViewById(R.id.banner_tv);
        // One shared watcher on all three fields re-evaluates the login button after every edit.
        this.companyEdit.addTextChangedListener(this.inputWatcher);
        this.accountEdit.addTextChangedListener(this.inputWatcher);
        this.pwdEdit.addTextChangedListener(this.inputWatcher);
        this.findViewById(R.id.title_cancel_btn).setOnClickListener(this);
        this.loginBtn.setOnClickListener(this);
        IntentFilter filter = new IntentFilter();
        filter.addAction("org.weldabex.intent.banner_download_exist");
        filter.addAction("org.weldabex.intent.banner_download_noexist");
        // Registered as not exported, so only broadcasts from this app reach it. onDestroy
        // unregisters it.
        this.registerReceiver(this.bannerReceiver, filter, Context.RECEIVER_NOT_EXPORTED);
        // Created after all views and the receiver are set up. The presenter keeps this activity
        // in its value field.
        this.presenter = new WebPageHolder();
        this.presenter.value = this;
        this.presenter.extra = new MapBase();
    }

    @Override
    public void onDestroy() {
        this.unregisterReceiver(this.bannerReceiver);
        super.onDestroy();
    }

    @Override
    public final void onResult(Object result) {
        throw null;
    }

    /**
     * Handles two banner broadcasts. The "exist" action reads the cached banner and shows it; the
     * "noexist" action hides the banner area.
     */
    public final class BannerReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if (action.equals("org.weldabex.intent.banner_download_exist")) {
                AddAccountActivity activity = AddAccountActivity.this;
                int code = AddAccountActivity.defaultCode;
                WebPageHolder banner = BannerCache.readBanner(activity);
                // A null cached banner leaves the banner layout as it was.
                if (banner != null) {
                    bannerTv.setText(banner.title);
                    bannerTv.setSelected(true);
                    // A click handler is attached only when url is non-empty. Otherwise
                    // the banner is shown but has no listener set here.
                    if (banner.url != null && banner.url.length() != 0) {
                        bannerLayout.setOnClickListener(new BannerClickListener(activity, banner));
                    }
                    bannerLayout.setVisibility(View.VISIBLE);
                }
            } else if (action.equals("org.weldabex.intent.banner_download_noexist")) {
                AddAccountActivity.this.bannerLayout.setVisibility(View.GONE);
            }

        }
    }

    /**
     * Enables the login button only when all three fields are non-blank after trimming. The
     * password is trimmed here but not in onClick, so a password of only spaces keeps the button
     * disabled.
     */
    public final TextWatcher inputWatcher = new TextWatcher() {
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        public void onTextChanged(CharSequence s, int start, int before, int count) {
            if (AddAccountActivity.this.companyEdit.getText().toString().trim().length() == 0
                    || AddAccountActivity.this.accountEdit.getText().toString().trim().length() == 0
                    || AddAccountActivity.this.pwdEdit.getText().toString().trim().length() == 0) {
                AddAccountActivity.this.loginBtn.setEnabled(false);
                AddAccountActivity.this.loginBtn.setTextColor(
                        AddAccountActivity.this.getResources().getColor(R.color._3th_gray));
                AddAccountActivity.this.loginProgressLayout.setEnabled(false);
            } else {
                AddAccountActivity.this.loginBtn.setEnabled(true);
                AddAccountActivity.this.loginBtn.setTextColor(
                        AddAccountActivity.this.getResources().getColor(R.color.white));
                AddAccountActivity.this.loginProgressLayout.setEnabled(true);
            }
        }

        public void afterTextChanged(Editable s) {
        }
    };
}
