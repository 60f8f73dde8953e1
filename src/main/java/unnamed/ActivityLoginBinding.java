/*
 * Holds the login screen's views, mapped once by id, and applies a single state object to them.
 * bind sorts the mapped views into the constructor's arguments by slot. The constructor drops the
 * tags used only for finding views and ties the root to the binding. Nothing is scheduled for a
 * later rebind: setLoginState, setVariable with a LoginState and invalidateAll all run
 * executeBindings at once, so no binding is ever left pending.
 */
package unnamed;

import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;

import com.google.android.material.textfield.TextInputEditText;

import org.garrorio.wowtalkbiz.R;

/**
 * The binding of layout activity_login (LoginActivity). Its one variable, loginState, enables the
 * login button and shows the account switch only while no login runs.
 */
public class ActivityLoginBinding extends ViewDataBinding {
    /** View id to index in the mapped views; the root is 0 and the tagged views 1 and 2. */
    public static final SparseIntArray sViewsWithIds = new SparseIntArray();

    static {
        // Slots are sparse and the highest is 28, so mapBindings needs 29. bind reads only the
        // slots listed here, plus slots 0 to 2.
        sViewsWithIds.put(R.id.account_picker_layout, 6);
        sViewsWithIds.put(R.id.account_name_tv, 8);
        sViewsWithIds.put(R.id.empty_account_layout, 11);
        sViewsWithIds.put(R.id.company_et, 13);
        sViewsWithIds.put(R.id.account_et, 15);
        sViewsWithIds.put(R.id.banner_layout, 16);
        sViewsWithIds.put(R.id.login_action_btn, 17);
        sViewsWithIds.put(R.id.login_option_btn, 18);
        sViewsWithIds.put(R.id.banner_tv, 19);
        sViewsWithIds.put(R.id.extra_link_btn, 20);
        sViewsWithIds.put(R.id.pwd_et, 22);
        sViewsWithIds.put(R.id.avatar_iv, 24);
        sViewsWithIds.put(R.id.switch_btn, 25);
        sViewsWithIds.put(R.id.version_tv, 26);
        sViewsWithIds.put(R.id.account_id_tv, 27);
        sViewsWithIds.put(R.id.extra_link_tv, 28);
    }

    public final TextInputEditText accountEt;
    public final TextView accountIdText;
    public final LinearLayout accountPickerLayout;
    public final TextView accountNameText;
    public final LinearLayout emptyAccountLayout;
    public final TextInputEditText companyEt;
    public final TextView extraLinkText;
    public final ImageView avatarImage;
    public final TextView bannerText;
    public final ImageView extraLinkButton;
    public final ImageView loginActionButton;
    public final RelativeLayout bannerLayout;
    public final TextView loginOptionButton;
    public final ImageView switchButton;
    public final Button loginButton;
    public final LinearLayout switchLayout;
    public final TextView versionText;
    public final TextInputEditText pwdEt;
    public final ScrollView scrollView;
    /**
     * Null until it is set, and executeBindings treats null as idle.
     */
    private LoginState loginState;

    public ActivityLoginBinding(Object bindingComponent, View root, TextInputEditText accountEt,
                                TextView accountIdText, LinearLayout accountPickerLayout, TextView accountNameText,
                                LinearLayout emptyAccountLayout, TextInputEditText companyEt, TextView extraLinkText,
                                ImageView avatarImage, TextView bannerText, ImageView extraLinkButton,
                                ImageView loginActionButton, RelativeLayout bannerLayout, TextView loginOptionButton,
                                ImageView switchButton, Button loginButton, LinearLayout switchLayout,
                                TextView versionText, TextInputEditText pwdEt, ScrollView scrollView) {
        super(bindingComponent, root, 0);
        this.accountEt = accountEt;
        this.accountIdText = accountIdText;
        this.accountPickerLayout = accountPickerLayout;
        this.accountNameText = accountNameText;
        this.emptyAccountLayout = emptyAccountLayout;
        this.companyEt = companyEt;
        this.extraLinkText = extraLinkText;
        this.avatarImage = avatarImage;
        this.bannerText = bannerText;
        this.extraLinkButton = extraLinkButton;
        this.loginActionButton = loginActionButton;
        this.bannerLayout = bannerLayout;
        this.loginOptionButton = loginOptionButton;
        this.switchButton = switchButton;
        this.loginButton = loginButton;
        this.switchLayout = switchLayout;
        this.versionText = versionText;
        this.pwdEt = pwdEt;
        this.scrollView = scrollView;
        // The tags were only needed to find the views.
        scrollView.setTag(null);
        loginButton.setTag(null);
        switchLayout.setTag(null);
        setRootTag(root);
    }

    /** Inflates activity_login and binds it, without the app's binder mapper. */
    public static ActivityLoginBinding inflate(LayoutInflater inflater) {
        return bind(inflater.inflate(R.layout.activity_login, null, false));
    }

    public static ActivityLoginBinding bind(View view) {
        // The view must be an inflated activity_login root. Slot 0 is cast to ScrollView, slot 1
        // to Button and slot 2 to LinearLayout, so any other layout fails with a
        // ClassCastException.
        Object[] views = mapBindings(null, view, 29, null, sViewsWithIds);
        return new ActivityLoginBinding(null, view, (TextInputEditText) views[15], (TextView) views[27],
                (LinearLayout) views[6], (TextView) views[8], (LinearLayout) views[11], (TextInputEditText) views[13],
                (TextView) views[28], (ImageView) views[24], (TextView) views[19], (ImageView) views[20],
                (ImageView) views[17], (RelativeLayout) views[16], (TextView) views[18], (ImageView) views[25],
                (Button) views[1], (LinearLayout) views[2], (TextView) views[26], (TextInputEditText) views[22],
                (ScrollView) views[0]);
    }

    public LoginState getLoginState() {
        return loginState;
    }

    public void setLoginState(LoginState state) {
        this.loginState = state;
        // Runs at once on the calling thread instead of being scheduled, so it must be called on
        // the main thread, where views may be changed.
        executeBindings();
    }

    @Override
    protected void executeBindings() {
        // If isLogin is true, the login button is disabled and switchLayout is hidden. A null
        // state, or one that is not logging in, shows switchLayout and leaves the button's enabled
        // state as it was.
        boolean idle = loginState == null || !loginState.isLogin();
        // A running login keeps the button from a second tap; LoginActivity enables it again
        // when the form has input.
        if (!idle) {
            loginButton.setEnabled(false);
        }
        // INVISIBLE rather than GONE keeps the switch's space, so the form does not shift while a
        // login runs.
        switchLayout.setVisibility(idle ? View.VISIBLE : View.INVISIBLE);
    }

    @Override
    public boolean hasPendingBindings() {
        // Always false, because every change is applied at once and nothing is left pending.
        return false;
    }

    @Override
    public void invalidateAll() {
        // Re-applies the current state at once instead of calling requestRebind.
        executeBindings();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    public boolean setVariable(int variableId, Object value) {
        // Any LoginState is accepted, whatever the variableId. A null value fails the instanceof
        // check and returns false, so clearing the state needs setLoginState(null).
        if (value instanceof LoginState) {
            setLoginState((LoginState) value);
            return true;
        }
        return false;
    }
}
