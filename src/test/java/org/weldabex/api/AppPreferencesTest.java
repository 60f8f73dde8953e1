/*
 * Checks AppPreferences in a Robolectric app: strings encrypted for storage, moving one account's
 * settings out of the default store and back, the saved list of accounts, and the company switches
 * behind moment tags. setUp puts the Robolectric application into AppContext, clears the
 * AppPreferences singleton and builds it again, so each test works on an instance made for its own
 * application. The tests then read and write the static defaultPrefs and rootPrefs stores
 * directly, next to the public getters.
 */
package org.weldabex.api;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Context;

import java.util.ArrayList;

import java.lang.ref.SoftReference;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import unnamed.AppContext;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class AppPreferencesTest {
    private Application app;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        // WeldaBexApplication.onCreate does this in the app.
        AppContext.applicationRef = new SoftReference<>(app);
        // The static instance is reset before getInstance so the singleton is built against this
        // test's application and not kept from an earlier test.
        AppPreferences.instance = null;
        AppPreferences.getInstance(app);
    }

    @Test
    public void storedSecretsAreEncryptedAndReadBack() {
        // The stored form is a string of lowercase hex digits only, and never the plain text
        // itself.
        String stored = AppPreferences.encryptString("s3cret");
        assertNotEquals("s3cret", stored);
        assertTrue(stored.matches("[0-9a-f]+"));
        assertEquals("s3cret", AppPreferences.decryptString(stored));
        // A value that was never encrypted, or is not hex, comes back unchanged.
        assertEquals("plain-text", AppPreferences.decryptString("plain-text"));
        // "abcd" is valid hex but does not decrypt, so it also comes back unchanged; decryption
        // falls back to the input both for non-hex text and for hex that is not real ciphertext.
        assertEquals("abcd", AppPreferences.decryptString("abcd"));
        // Empty input stays empty rather than becoming an encrypted block.
        assertEquals("", AppPreferences.encryptString(""));
    }

    @Test
    public void settingsOfAnAccountAreKeptAcrossASwitch() {
        AppPreferences.setMyUid("101");
        // pin_code_times holds the tries left, so writing 2 makes getPinRemainingTries return 2;
        // after a backup the reading falls back to its default of 3.
        AppPreferences.defaultPrefs.edit().putString("MY_NICKNAME", "Alice").putInt("pin_code_times", 2).commit();

        // Backing up copies the current settings under the uid and then clears them from the
        // default store, so the uid reads as empty afterwards.
        AppPreferences.backupAccountPrefs("101");
        assertEquals("", AppPreferences.getUid());
        assertEquals(3, AppPreferences.getPinRemainingTries());

        // Restoring brings back every value saved by the backup, including the pin count.
        AppPreferences.restoreAccountPrefs("101");
        assertEquals("101", AppPreferences.getUid());
        assertEquals("Alice", AppPreferences.getMyNickname());
        assertEquals(2, AppPreferences.getPinRemainingTries());

        // Once the account's copy is deleted and the default store is wiped, restoring has nothing
        // to bring back and the uid stays empty.
        AppPreferences.clearAccountPrefs("101");
        AppPreferences.defaultPrefs.edit().clear().commit();
        AppPreferences.restoreAccountPrefs("101");
        assertEquals("", AppPreferences.getUid());
    }

    @Test
    public void accountListPutsTheCurrentAccountFirst() {
        AppPreferences prefs = AppPreferences.getInstance(app);
        Account first = account("101", "Alice", "pw1");
        Account second = account("102", "Bob", "pw2");
        // The first argument is the account being left and the second the one becoming current;
        // null means no account was active before.
        prefs.saveAccountsList(null, first);
        prefs.saveAccountsList(first, second);

        // The list comes back with the current account first and marked active, and passwords
        // decrypted again, although the stored JSON never holds them in clear.
        ArrayList<Account> accounts = AppPreferences.getAccountList();
        assertEquals(2, accounts.size());
        assertEquals("102", accounts.get(0).uid);
        assertTrue(accounts.get(0).isActive);
        assertEquals("101", accounts.get(1).uid);
        assertFalse(accounts.get(1).isActive);
        assertEquals("pw1", accounts.get(1).password);
        assertEquals(2, AppPreferences.getAccountIdList().size());
        // The password is not stored in clear.
        assertFalse(AppPreferences.rootPrefs.getString("account_list", "").contains("pw1"));

        // Switching back to the same account does not add it twice.
        prefs.saveAccountsList(second, second);
        // Saving with the same account as both the old and the new one still leaves two entries.
        assertEquals(2, AppPreferences.getAccountList().size());
    }

    @Test
    public void removeAccountDropsOnlyThatAccount() {
        AppPreferences prefs = AppPreferences.getInstance(app);
        prefs.saveAccountsList(null, account("101", "Alice", "pw1"));
        prefs.saveAccountsList(account("101", "Alice", "pw1"), account("102", "Bob", "pw2"));

        // An empty uid and an unknown uid leave the list untouched.
        prefs.removeAccount("");
        prefs.removeAccount("u9");
        assertEquals(2, AppPreferences.getAccountList().size());
        prefs.removeAccount("101");
        assertEquals(1, AppPreferences.getAccountList().size());
        assertEquals("102", AppPreferences.getAccountList().get(0).uid);
    }

    @Test
    public void signingOutMovesTheSettingsToTheAccountFile() {
        AppPreferences prefs = AppPreferences.getInstance(app);
        AppPreferences.setMyUid("101");
        AppPreferences.defaultPrefs.edit().putString("MY_NICKNAME", "Alice").commit();
        prefs.saveAccountsList(null, account("101", "Alice", "pw1"));

        // Signing out clears the uid, removes the account from the list and moves its settings to
        // a private store named after the package plus "_" and the uid.
        prefs.clearCurrentAccount();
        assertEquals("", AppPreferences.getUid());
        assertTrue(AppPreferences.getAccountList().isEmpty());
        assertEquals("Alice", app.getSharedPreferences(app.getPackageName() + "_101", Context.MODE_PRIVATE)
                .getString("MY_NICKNAME", null));
    }

    @Test
    public void momentTagsFollowTheCompanySwitches() {
        // With this switch off, only tag one is refused; tags zero and two stay allowed.
        AppPreferences.defaultPrefs.edit().putBoolean("on_off_moment_qa", false).commit();
        assertTrue(AppPreferences.isMomentTagZeroAllowed());
        assertFalse(AppPreferences.isMomentTagOneAllowed());
        assertTrue(AppPreferences.isMomentTagTwoAllowed());
    }

    /**
     * Sets only uid, name and password; every other Account field keeps its default.
     */
    private static Account account(String uid, String name, String password) {
        Account account = new Account();
        account.uid = uid;
        account.name = name;
        account.password = password;
        return account;
    }
}
