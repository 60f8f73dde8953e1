package org.garrorio.wowtalkbiz;

import android.app.Application;
import android.content.Context;
import android.content.RestrictionsManager;
import android.os.Bundle;

import androidx.work.Configuration;
import androidx.work.impl.WorkManagerImpl;
import androidx.work.impl.utils.taskexecutor.WorkManagerTaskExecutor;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.weldabex.api.Account;
import org.weldabex.api.AppPreferences;
import org.weldabex.api.Buddy;
import org.weldabex.api.ChatDatabase;
import org.weldabex.api.WebServerIF;
import org.weldabex.server.ApiStandInServer;

/**
 * What the tests of the app's jobs share: the stand-in server on a free port named by the setting
 * web_domain, the device as the start command sets it up, and a user logged in through the app's
 * own login call.
 */
public final class TestSession {
    public final Application app = RuntimeEnvironment.getApplication();
    public final ApiStandInServer server;

    public TestSession() throws Exception {
        // Each test's device starts with its own database and no screen up, not what an earlier test left.
        ChatDatabase.instance = null;
        unnamed.BizDatabaseHelper.instance = null;
        WeldaBexApplication.currentActivity = null;
        // The moment uploader: its queue of local moment ids and its application are the process's.
        unnamed.TimelineStatusController.instance = null;
        server = ApiStandInServer.start();
        AppPreferences.getInstance(app);
        // As in a new process: the settings are this test's app's, not an earlier test's.
        new AppPreferences(app);
        AppPreferences.defaultPrefs.edit().putString("web_domain", server.baseUrl()).commit();
        AppPreferences.rootPrefs.edit().putString("web_domain", server.baseUrl()).commit();
        // The device's id, which the first login on a device stores.
        AppPreferences.rootPrefs.edit().putString("uuid_preference", "device-1").commit();
        // A device with no management profile hands the app an empty restrictions bundle.
        Shadows.shadowOf((RestrictionsManager) app.getSystemService(Context.RESTRICTIONS_SERVICE))
                .setApplicationRestrictions(new Bundle());
        // A device starts WorkManager at process start (androidx.startup's provider); here each test's app gets its own.
        Configuration work = new Configuration.Builder().build();
        WorkManagerImpl.setDelegate(new WorkManagerImpl(app, work, new WorkManagerTaskExecutor(work.getTaskExecutor())));
    }

    /** Logs in as one of the seed's users (alice, bob, carol; password "<name>-pass"). */
    public TestSession login(String user) {
        int errno = WebServerIF.getInstance(app)
                .loginWithPassword("demo", user, user + "-pass", "device-1", true, new Buddy()).getFirst();
        if (errno != 0) {
            throw new IllegalStateException("login of " + user + " failed: " + errno);
        }
        return this;
    }

    /** Keeps the logged-in account in the account list, as the login screen does after a login. */
    public TestSession saveAccount() {
        AppPreferences prefs = AppPreferences.getInstance(app);
        prefs.saveAccountsList(null, Account.load(prefs));
        prefs.addLatestLoginAccount(Account.load(prefs));
        return this;
    }

    public void stop() {
        server.stop();
    }
}
