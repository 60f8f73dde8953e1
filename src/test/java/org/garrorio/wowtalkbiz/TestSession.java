package org.garrorio.wowtalkbiz;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.RestrictionsManager;
import android.os.Bundle;
import android.os.Looper;

import androidx.fragment.app.Fragment;
import androidx.work.Configuration;
import androidx.work.impl.WorkManagerImpl;
import androidx.work.impl.utils.taskexecutor.WorkManagerTaskExecutor;

import java.util.function.BooleanSupplier;
import java.util.function.Predicate;

import org.garrorio.wowtalkbiz.sms.ChattingActivity;
import org.garrorio.wowtalkbiz.ui.StartActivity;
import org.robolectric.Robolectric;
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
        // androidx keeps the view models' factory, with the application it was first made for, for the process: the
        // main screen's view model then held the first test's application and opened that test's database.
        org.robolectric.util.ReflectionHelpers.setStaticField(androidx.lifecycle.ViewModelProvider.AndroidViewModelFactory.class, "sInstance", null);
        unnamed.BizDatabaseHelper.instance = null;
        WeldaBexApplication.currentActivity = null;
        // The moment uploader: its queue of local moment ids and its application are the process's.
        unnamed.TimelineStatusController.instance = null;
        // The task lists that all task helpers share.
        unnamed.TaskHelper.tasks = new java.util.ArrayList<>();
        unnamed.TaskHelper.pendingTasks.clear();
        // The transfers under way, keyed by a message's row id, which each test's new database gives again: an earlier
        // test's unfinished download would make a tap on this test's message of the same id do nothing.
        unnamed.RequestManager.instance = null;
        // The push-to-talk recorder's state, which a new process starts idle (an earlier test's service may have been left recording).
        unnamed.PttStateHolder.INSTANCE.getRecordingState().setValue(false);
        // The structure sync's running mark, which a new process starts clear (an earlier test's main screen may have ended mid-sync).
        org.garrorio.wowtalkbiz.ui.StartActivity.running = false;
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

    /**
     * Runs the main looper (background work posts its results there) until done holds, for up to a
     * minute: the full CI suite runs 3 test JVMs at once on a loaded machine. Returns whether it holds.
     */
    public static boolean settle(BooleanSupplier done) {
        long end = System.currentTimeMillis() + 60000;
        Shadows.shadowOf(Looper.getMainLooper()).idle();
        while (!done.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                return false;
            }
            try {
                Thread.sleep(50);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
            Shadows.shadowOf(Looper.getMainLooper()).idle();
        }
        return true;
    }

    /** No load of the app's pool runs or waits, and the main looper has nothing to hand on. */
    public static boolean quiet() {
        return idle(unnamed.ThreadPools.defaultExecutor) && Shadows.shadowOf(Looper.getMainLooper()).isIdle();
    }

    /**
     * Hands on what the screens still run or queue, before a test ends: else it reaches the next test's
     * start in this JVM, where no application is set yet. The pool and the main looper must stay quiet for
     * a moment (three looks in a row, 200 ms apart), as a job just taken from the pool's queue shows
     * neither queued nor active, and a change that one hands on can start another load.
     */
    public static void calm() {
        for (int calm = 0, tries = 0; calm < 3 && tries < 50; tries++) {
            calm = settle(TestSession::quiet) && sleptQuietly() ? calm + 1 : 0;
        }
    }

    private static boolean sleptQuietly() {
        try {
            Thread.sleep(200);
        } catch (InterruptedException e) {
            throw new AssertionError(e);
        }
        return quiet();
    }

    /** Whether no job of the executor runs or waits. */
    public static boolean idle(java.util.concurrent.ThreadPoolExecutor executor) {
        return executor.getActiveCount() == 0 && executor.getQueue().isEmpty();
    }

    /** As settle, and the test fails when done never holds. */
    public static void await(BooleanSupplier done) {
        if (!settle(done)) {
            throw new AssertionError("timed out");
        }
    }

    /** The start: the launcher with the stored account opens the main screen. */
    public static StartActivity openStart() {
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        Intent next = Shadows.shadowOf(splash).getNextStartedActivity();
        return Robolectric.buildActivity(StartActivity.class, next).setup().get();
    }

    /** Waits, as one waits for its wait dialog to go, until the main screen's sync of the company's members has ended. */
    public static StartActivity synced(StartActivity start) {
        await(() -> !StartActivity.running);
        return start;
    }

    /** Taps the main screen's tab (StartActivity.TAB_ME ...) and returns the fragment it shows. */
    @SuppressWarnings("unchecked")
    public static <T extends Fragment> T openTab(StartActivity start, int tab) {
        start.tabRows()[tab].performClick();
        Shadows.shadowOf(Looper.getMainLooper()).idle();
        return (T) start.getSupportFragmentManager().findFragmentByTag(StartActivity.TAB_NAMES[tab]);
    }

    /** The intent the chats list builds for a chat room's row (type 1 a buddy, 2 a group or department, 3 a temporary group). */
    public static Intent chatRoom(String target, int type) {
        return new Intent(RuntimeEnvironment.getApplication(), ChattingActivity.class)
                .putExtra(ChattingActivity.EXTRA_TARGET_UID, target).putExtra(ChattingActivity.EXTRA_TARGET_TYPE, type)
                .putExtra(ChattingActivity.EXTRA_MESSAGE_ID, -1L).putExtra(ChattingActivity.EXTRA_EXT_SCOPE, 0);
    }

    /** The intent the chats list builds for a buddy's row. */
    public static Intent buddyRoom(String uid) {
        return chatRoom(uid, 1);
    }

    /** The next screen of the given class that the app starts, waiting for background work; null if none comes. */
    public Intent started(Class<?> screen) {
        Intent[] found = new Intent[1];
        settle(() -> {
            for (Intent i; found[0] == null && (i = Shadows.shadowOf(app).getNextStartedActivity()) != null; ) {
                if (screen.getName().equals(i.getComponent().getClassName())) {
                    found[0] = i;
                }
            }
            return found[0] != null;
        });
        return found[0];
    }

    /** The next service intent the app started that the test wants, skipping the others; the test fails if none comes. */
    public Intent startedService(Predicate<Intent> wanted) {
        Intent[] found = new Intent[1];
        await(() -> {
            for (Intent i; found[0] == null && (i = Shadows.shadowOf(app).getNextStartedService()) != null; ) {
                if (wanted.test(i)) {
                    found[0] = i;
                }
            }
            return found[0] != null;
        });
        return found[0];
    }

    /** Whether the start's sync has stored the user's own contact, a new task's default assignee. */
    public boolean ownContactStored() {
        return ChatDatabase.getInstance(app).getBuddy(AppPreferences.getUid()) != null;
    }

    /**
     * Whether the device stores a task with the id the server gave it, what the task searches read
     * (the task list's row can lag behind it under load).
     */
    public boolean taskSent() {
        return ChatDatabase.getInstance(app).getTasksByStatus(0).stream().anyMatch(task -> task.serverId > 0);
    }

    public void stop() {
        server.stop();
    }
}
