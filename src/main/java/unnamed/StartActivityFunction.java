/*
 * One Function1 class that serves two StartActivity callbacks, selected by the variant given at
 * construction. Variant 0 receives an unread count, shows it formatted in the footer text, and
 * hides the footer when the count is 0 or less. Any other variant runs the post-start sequence: it
 * queues background tasks on the shared executor, launches a series of view-model coroutines,
 * checks the app version after a login, and broadcasts a locale change when the saved language
 * differs from the current one. Each StartActivity field it reads must already be initialized, or
 * an UninitializedPropertyAccessException is thrown.
 */
package unnamed;

import kotlinx.coroutines.CoroutineScope;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;

import kotlin.Unit;

import kotlin.jvm.internal.Intrinsics;

import android.content.Intent;
import android.view.View;

import java.util.concurrent.ThreadPoolExecutor;

import org.weldabex.api.AppPreferences;
import org.garrorio.wowtalkbiz.WeldaBexApplication;
import org.garrorio.wowtalkbiz.receiver.LocaleChangedReceiver;
import org.garrorio.wowtalkbiz.ui.StartActivity;

public final class StartActivityFunction extends Lambda implements Function1 {
    /**
     * 0 selects the unread-count branch; every other value selects the startup branch.
     */
    public final int variant;
    public final StartActivity activity;

    public StartActivityFunction(StartActivity startActivity, int i) {
        super(1);
        this.variant = i;
        this.activity = startActivity;
    }

    @Override
    public final Object invoke(Object obj) {
        switch (this.variant) {
            case 0: {
                Integer unreadCount = (Integer) obj;
                StartActivity startActivity = this.activity;
                GridItemBinding gridItemBinding = startActivity.binding;
                if (gridItemBinding == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("mBinding");
                    throw null;
                }
                // A null count throws a NullPointerException here, before the footer is touched.
                Intrinsics.checkNotNull(unreadCount);
                gridItemBinding.footerText.setText(SqlArgs.formatCount(unreadCount));
                GridItemBinding gridItemBinding2 = startActivity.binding;
                if (gridItemBinding2 == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("mBinding");
                    throw null;
                }
                // Example: a count of 3 shows the footer, while 0 sets it to GONE so it takes no
                // layout space.
                gridItemBinding2.footerText.setVisibility(unreadCount.intValue() > 0 ? View.VISIBLE : View.GONE);
                return Unit.INSTANCE;
            }
            default: {
                // The argument is cast but never read afterwards; this branch depends only on the
                // activity's state.
                Integer num = (Integer) obj;
                StartActivity startActivity = this.activity;
                WeldaBexApplication weldaBexApplication = startActivity.app;
                if (weldaBexApplication == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("mApp");
                    throw null;
                }
                ThreadPoolExecutor executor = ThreadPools.defaultExecutor;
                // Tasks handed to the executor run on its pool threads, so their order relative to
                // the coroutines launched below is not fixed.
                executor.execute(new StartupTask(weldaBexApplication, 0));
                WeldaBexApplication weldaBexApplication2 = startActivity.app;
                if (weldaBexApplication2 == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("mApp");
                    throw null;
                }
                TreeSearch scopedService = weldaBexApplication2.taskScheduler;
                UnreadAppointmentCountJob scopedServiceJob = new UnreadAppointmentCountJob(scopedService, null);
                CoroutineLauncher.launch((CoroutineScope) scopedService.scope, null, scopedServiceJob, 3);
                WeldaBexApplication weldaBexApplication3 = startActivity.app;
                if (weldaBexApplication3 == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("mApp");
                    throw null;
                }
                executor.execute(new DispatchRunnable14(weldaBexApplication3, 29));
                // The version and update checks run only on the login path: either the activity
                // was started from login or the static loggedIn flag is set.
                if (startActivity.startFromLogin || StartActivity.loggedIn) {
                    if (startActivity.app == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("mApp");
                        throw null;
                    }
                    // AppVersionChecker does blocking network I/O, so it runs on the executor
                    // rather than the calling thread.
                    executor.execute(new AppVersionChecker());
                    CompanyStructureViewModel viewModel = startActivity.getViewModel();
                    CoroutineLauncher.launch(NetworkUtils.getViewModelCoroutineScope(viewModel), null, new CheckUpdatesJob(viewModel, null), 3);
                }
                CompanyStructureViewModel viewModel2 = startActivity.getViewModel();
                CoroutineLauncher.launch(NetworkUtils.getViewModelCoroutineScope(viewModel2), null, new LoadChatsJob(viewModel2, null), 3);
                WeldaBexApplication.fetchLatestChatTarget(startActivity);
                WeldaBexApplication.getOfflineMessages(startActivity);
                CompanyStructureViewModel viewModel3 = startActivity.getViewModel();
                CoroutineLauncher.launch(NetworkUtils.getViewModelCoroutineScope(viewModel3), null, new PreloadJob(viewModel3, null), 3);
                AppPreferences.getInstance(startActivity).getClass();
                // The get_bot_config_flag preference is reset to false on every run of this
                // branch.
                BaseModel.putBoolean(AppPreferences.defaultPrefs, "get_bot_config_flag", false);
                // After a login, members and groups are always fetched; otherwise
                // group_members_up_to_date_perfectly decides, where true, also the default when
                // unset, runs UpdateCompanyStructureCoroutine and false fetches members and groups
                // again.
                if (startActivity.startFromLogin || StartActivity.loggedIn) {
                    CompanyStructureViewModel viewModel4 = startActivity.getViewModel();
                    CoroutineLauncher.launch(NetworkUtils.getViewModelCoroutineScope(viewModel4), null, new FetchMembersJob(viewModel4, null), 3);
                    CompanyStructureViewModel viewModel5 = startActivity.getViewModel();
                    CoroutineLauncher.launch(NetworkUtils.getViewModelCoroutineScope(viewModel5), null, new FetchGroupsJob(viewModel5, null), 3);
                } else {
                    if (startActivity.prefUtil == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("mPrefUtil");
                        throw null;
                    }
                    if (AppPreferences.defaultPrefs.getBoolean("group_members_up_to_date_perfectly", true)) {
                        CompanyStructureViewModel viewModel6 = startActivity.getViewModel();
                        CoroutineLauncher.launch(NetworkUtils.getViewModelCoroutineScope(viewModel6), null, new UpdateCompanyStructureCoroutine(viewModel6, null), 3);
                    } else {
                        CompanyStructureViewModel viewModel7 = startActivity.getViewModel();
                        CoroutineLauncher.launch(NetworkUtils.getViewModelCoroutineScope(viewModel7), null, new FetchMembersJob(viewModel7, null), 3);
                        CompanyStructureViewModel viewModel8 = startActivity.getViewModel();
                        CoroutineLauncher.launch(NetworkUtils.getViewModelCoroutineScope(viewModel8), null, new FetchGroupsJob(viewModel8, null), 3);
                    }
                }
                // loggedIn is cleared only after both login checks above have read it; clearing it
                // earlier would skip the login-only work.
                StartActivity.loggedIn = false;
                String language = startActivity.getResources().getConfiguration().locale.getLanguage();
                if (startActivity.prefUtil == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("mPrefUtil");
                    throw null;
                }
                // The saved language defaults to an empty string, so with nothing saved any
                // non-empty current language triggers the broadcast below.
                String savedLanguage = AppPreferences.defaultPrefs.getString("locale_language", "");
                Logger2.debug("StartActivity", "configuration.locale language is " + language + ", the original language is " + savedLanguage);
                if (!Intrinsics.areEqual((Object) savedLanguage, (Object) language)) {
                    // The intent names the receiver class explicitly and carries the
                    // locale-changed action.
                    Intent intent = new Intent(startActivity, LocaleChangedReceiver.class);
                    intent.setAction("org.garrorio.wowtalkbiz.LOCALE_CHANGED");
                    startActivity.sendBroadcast(intent);
                }
                CompanyStructureViewModel viewModel9 = startActivity.getViewModel();
                CoroutineLauncher.launch(NetworkUtils.getViewModelCoroutineScope(viewModel9), null, new InitPttInfoSuspend(viewModel9, null), 3);
                CompanyStructureViewModel viewModel10 = startActivity.getViewModel();
                CoroutineLauncher.launch(NetworkUtils.getViewModelCoroutineScope(viewModel10), null, new LateStartupJob(viewModel10, null), 3);
                if (startActivity.app == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("mApp");
                    throw null;
                }
                AppPreferences.getInstance(startActivity).getClass();
                // The offline sync task is queued only when the consult flag is on and
                // consult_offline_msg, false by default, is true.
                if (AppPreferences.isConsultFlag()) {
                    AppPreferences.getInstance(startActivity).getClass();
                    if (AppPreferences.defaultPrefs.getBoolean("consult_offline_msg", false)) {
                        executor.execute(new OfflineSyncTask(startActivity, 1));
                    }
                }
                return Unit.INSTANCE;
            }
        }
    }
}
