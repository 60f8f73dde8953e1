/*
 * View model behind the login screen, exposing its state as PendingLiveData fields. Most fields
 * come in pairs: the constructor creates one object per *LiveData field and assigns that same
 * object to its short-named partner. Posting to either name therefore reaches observers of both.
 * It also owns a LoginModel repository, loads the most recent login account and starts a banner
 * check for a company.
 */
package unnamed;

import kotlin.Triple;

import androidx.lifecycle.AndroidViewModel;

import kotlin.jvm.internal.Intrinsics;

import android.app.Application;

import java.util.ArrayList;

import org.weldabex.api.AppPreferences;

import org.weldabex.api.Account;

public final class LoginViewModel extends AndroidViewModel {
    public static final int ZERO = 0;
    public final PendingLiveData<Boolean> check;
    public final PendingLiveData<Boolean> checkLiveData;
    public final PendingLiveData<Triple<Integer, Integer, Integer>> ternaryLiveData;
    public final PendingLiveData<Boolean> onlineStatus;
    public final PendingLiveData<Boolean> onlineStatusLiveData;
    public final PendingLiveData<Account> accountLiveData;
    public final PendingLiveData<Pair2<Pair2<String, String>, Pair2<String, String>>> nestedPair;
    public final PendingLiveData<Pair2<Pair2<String, String>, Pair2<String, String>>> nestedPairLiveData;
    public final LoginModel repository;
    public final PendingLiveData<Pair2<Integer, String>> message;
    public final PendingLiveData<Account> account;
    public final PendingLiveData<Pair2<Integer, String>> messageLiveData;
    public final PendingLiveData<Boolean> result;
    public final PendingLiveData<Triple<Integer, Integer, Integer>> ternary;
    public final PendingLiveData<Boolean> resultLiveData;
    /** LoginActivity's names for the login result (result) and the failure (ternary). */
    public final PendingLiveData<Boolean> loginSucceeded;
    public final PendingLiveData<Triple<Integer, Integer, Integer>> loginFailure;
    /**
     * These four are created inline and have no aliases.
     */
    public final PendingLiveData<LoginState> loginState = new PendingLiveData<>();
    public final PendingLiveData<Integer> errorToast = new PendingLiveData<>();
    public final PendingLiveData<Boolean> accountInputChanged = new PendingLiveData<>();
    public final PendingLiveData<Boolean> bannerHidden = new PendingLiveData<>();

    public LoginViewModel(Application application) {
        super(application);
        Intrinsics.checkNotNullParameter(application, "app");
        this.repository = new LoginModel();
        this.accountLiveData = new PendingLiveData<>();
        // Each alias is the same instance, not a copy; account and accountLiveData, for example,
        // are one object.
        this.account = this.accountLiveData;
        this.onlineStatusLiveData = new PendingLiveData<>();
        this.onlineStatus = this.onlineStatusLiveData;
        this.ternaryLiveData = new PendingLiveData<>();
        this.ternary = this.ternaryLiveData;
        this.nestedPairLiveData = new PendingLiveData<>();
        this.nestedPair = this.nestedPairLiveData;
        this.messageLiveData = new PendingLiveData<>();
        this.message = this.messageLiveData;
        this.checkLiveData = new PendingLiveData<>();
        this.check = this.checkLiveData;
        this.resultLiveData = new PendingLiveData<>();
        this.result = this.resultLiveData;
        // These two assignments must come after those of result and ternary, since they copy
        // references from those fields.
        this.loginSucceeded = this.result;
        this.loginFailure = this.ternary;
    }

    /** The account logged in last is offered first; with none the form asks for all fields. */
    public final void loadLatestAccount() {
        AppPreferences.getInstance(getApplication());
        ArrayList<Account> accounts = AppPreferences.getLatestLoginAccounts();
        // An empty list posts null. The value goes through account, so observers of
        // accountLiveData receive it as well.
        account.setLatest(accounts.isEmpty() ? null : accounts.get(0));
    }

    /** Looks for the company's login banner; the result comes back as a broadcast. */
    public final void checkLoginBanner(String companyId) {
        // A null or empty company id posts true to bannerHidden and skips the download. Otherwise
        // nothing is posted from here.
        if (companyId == null || companyId.isEmpty()) {
            bannerHidden.setLatest(true);
            return;
        }
        BannerCache.getInstance(getApplication()).downloadBanner(companyId);
    }
}
