package unnamed;

import java.util.ArrayList;
import java.util.HashMap;

import org.garrorio.wowtalkbiz.WeldaBexApplication;
import org.weldabex.api.Account;
import org.weldabex.api.AppPreferences;
import org.weldabex.api.WebServerIF;

public final class AccountHelper {

    public static int getTotalUnreadCount() {
        int total = 0;
        for (Account account : AppPreferences.getAccountList()) {
            if (!AppPreferences.getMyUid().equals(account.uid)) {
                total += account.unreadCount;
            }
        }
        return total;
    }

    public static int getUnreadCount() {
        AppPreferences preferences = AppPreferences.getInstance(WeldaBexApplication.instance);
        HashMap<String, Integer> counts = new HashMap<>();
        if (WebServerIF.getInstance2(WeldaBexApplication.instance).fetchUnreadCounts(AppPreferences.getAccountIds(), counts) != 0 || counts.isEmpty()) {
            return getTotalUnreadCount();
        }
        int total = 0;
        // Read and saved under the list's lock, so an order saved meanwhile (an account switch's)
        // is not overwritten with this older copy.
        synchronized (preferences.accountListLock) {
            ArrayList<Account> accounts = preferences.getAccounts();
            for (Account account : accounts) {
                if (!AppPreferences.getMyUid().equals(account.uid) && counts.containsKey(account.uid)) {
                    account.unreadCount = counts.get(account.uid) + AppPreferences.rootPrefs.getInt("current_unread_count" + account.uid, 0);
                    total += account.unreadCount;
                }
            }
            preferences.saveAccounts(accounts);
        }
        return total;
    }
}
