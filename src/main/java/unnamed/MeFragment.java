/*
 * Shows the signed-in user's profile card and a menu of account and settings rows, and reacts to
 * account, contact and version changes. onActivityCreated must run first: it sets up preferences,
 * Glide, the view model and an AccountSwitchPresenter whose view is this fragment, then finds the
 * views and wires every row to the single onClick. onResume and onHiddenChanged both route into
 * onVisibilityChanged, which registers buddyObserver and reloads user info only while the fragment
 * is shown. Database observers hand their work to the UI thread, and EventBus events arrive on the
 * main thread until onDestroy unregisters.
 */
package unnamed;

import com.bumptech.glide.RequestManager;

import org.greenrobot.eventbus.EventBus;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.ContentObserver;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.ViewModelProvider;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.weldabex.api.AppPreferences;
import org.weldabex.api.Buddy;
import org.weldabex.api.ChatDatabase;
import org.weldabex.api.WebServerIF;
import org.weldabex.ui.BottomButtonBoard;
import org.garrorio.wowtalkbiz.R;
import org.garrorio.wowtalkbiz.WeldaBexApplication;
import org.garrorio.wowtalkbiz.login.AddAccountActivity;
import org.garrorio.wowtalkbiz.me.ClearCacheActivity;
import org.garrorio.wowtalkbiz.me.FavMsgListActivity;
import org.garrorio.wowtalkbiz.me.MyInfoActivity;
import org.garrorio.wowtalkbiz.me.NoticeSettingActivity;
import org.garrorio.wowtalkbiz.me.PersonalSettingActivity;
import org.garrorio.wowtalkbiz.me.PinSettingActivity;
import org.garrorio.wowtalkbiz.me.SettingPasswordActivity;
import org.garrorio.wowtalkbiz.ui.AboutPageActivity;
import org.garrorio.wowtalkbiz.ui.ManageAccountsActivity;
import org.garrorio.wowtalkbiz.ui.StartActivity;
import org.garrorio.wowtalkbiz.widget.ObservableScrollView;

/**
 * One handler serves every clickable row, and the rows are told apart by view id.
 */
public class MeFragment extends BaseFragment implements ChatListCallbackBase, View.OnClickListener {
    public TextView titleTv;
    public ImageButton rightButton;

    public TextView unreadCountTv, nameTv, companyTv, wpsAuthTv, aboutVersionTv;
    public ImageView avatarIv, newerAppVersionIv;
    public AppPreferences accountManager;
    public RequestManager requestManager;
    /**
     * Holds the AccountSwitchPresenter built in onActivityCreated; buddyObserver and
     * onVisibilityChanged call loadUserInfo on it, so it must be set before they fire.
     */
    public ItemCallback presenter;
    public CompanyStructureViewModel viewModel;
    public MessageBox toaster;
    public AlertDialogBuilder dialog;
    /**
     * Shows the title once scrollY passes scrollThreshold and fades it in over a further quarter
     * of the threshold: with a threshold of 200, scrollY 225 gives alpha 25/50 = 0.5 and 250 gives
     * 1.0. The nickname is read again on each scroll event past the threshold.
     */
    public final ObservableScrollView.ScrollListener scrollListener = new ObservableScrollView.ScrollListener() {
        @Override
        public final void onScrolled(int scrollY) {
            if (scrollY > scrollThreshold) {
                titleTv.setVisibility(View.VISIBLE);
                titleTv.setAlpha((float) (scrollY - scrollThreshold) / ((float) scrollThreshold / 4));
                titleTv.setText(accountManager.getMyNickname());
            } else {
                titleTv.setVisibility(View.GONE);
            }
        }
    };
    /**
     * Registered in onActivityCreated for two keys; when the fragment has no activity the change
     * is dropped, otherwise a DispatchRunnable14 built with this fragment and 16 runs on the UI
     * thread.
     */
    public final ContentObserver accountObserver = new ContentObserver(null) {
        @Override
        public final void onChange(boolean selfChange) {
            super.onChange(selfChange);
            Activity activity = getActivity();
            if (activity != null) {
                activity.runOnUiThread(new DispatchRunnable14(MeFragment.this, 16));
            }
        }
    };
    /**
     * Registered only while the fragment is shown; each change reloads user info through the
     * presenter on the UI thread, and is dropped when the fragment has no activity.
     */
    public final ContentObserver buddyObserver = new ContentObserver(null) {
        @Override
        public final void onChange(boolean selfChange) {
            Activity activity = getActivity();
            if (activity != null) {
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public final void run() {
                        presenter.loadUserInfo();
                    }
                });
            }
        }
    };
    /**
     * Scroll offset in pixels past which scrollListener shows the title; starts at 0.
     */
    public int scrollThreshold = 0;

    @Override
    public final void refreshPresenterData(Object buddy) {
        // Unreachable in this fragment.
        throw null;
    }

    /**
     * Relies on the requestManager set in onActivityCreated; the avatar falls back to
     * icon_48_default, and the nickname goes into both the card and the title bar.
     */
    public final void showUserInfo(Buddy user, String companyName) {
        nameTv.setText(user.nickname);
        titleTv.setText(user.nickname);
        companyTv.setText(companyName);
        getActivity();
        GlideImageLoader.loadBuddyAvatarWithDefault(this.requestManager, avatarIv, true, user, R.drawable.icon_48_default);
    }

    /**
     * A count of 0 hides the badge and any other count shows it, formatted by SqlArgs.formatCount;
     * a Span event with start 1 and end equal to count is posted either way, so a count of 0 is
     * broadcast too.
     */
    public final void updateUnreadCount(int count) {
        if (count == 0) {
            unreadCountTv.setVisibility(View.GONE);
        } else {
            unreadCountTv.setVisibility(View.VISIBLE);
            unreadCountTv.setText(SqlArgs.formatCount(count));
        }
        Span event = new Span();
        event.start = 1;
        event.end = count;
        EventBus.getDefault().post(event);
    }
    /**
     * Order matters: accountManager and the presenter are set before the view lookups because the
     * icon choice and updateWpsAuthVisibility read preferences, and the observers are registered
     * last, once the fields they use exist.
     */
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        FragmentActivity activity = getActivity();
        accountManager = AppPreferences.getInstance(activity);
        WebServerIF.getInstance2(activity);
        this.requestManager = com.bumptech.glide.Glide.with(this);
        toaster = new MessageBox(activity);
        viewModel = new ViewModelProvider(activity).get(CompanyStructureViewModel.class);
        // The presenter is wired by hand: its handler holds a back reference to it, and its view
        // points at this fragment.
        AccountSwitchPresenter presenter = new AccountSwitchPresenter();
        presenter.handler = new AccountSwitchHandler(presenter);
        presenter.helper = new AccountHelper();
        presenter.view = this;
        this.presenter = presenter;

        // getView is non-null only after onCreateView has returned a view; if it is null, every
        // lookup and click wiring is skipped, but the presenter calls and registrations below
        // still run.
        View rootView = getView();
        if (rootView != null) {
            titleTv = rootView.findViewById(R.id.title_tv);
            titleTv.setVisibility(View.GONE);
            rightButton = rootView.findViewById(R.id.title_right_1_btn);
            rightButton.setVisibility(View.VISIBLE);
            // One account or none gives the add icon, and more than one gives the switch icon;
            // onClick uses the same size test to choose between adding and managing accounts, and
            // onVisibilityChanged repeats this choice.
            rightButton.setImageResource(accountManager.getAccountIdList().size() <= 1 ? R.drawable.icon_navbar_add_selector : R.drawable.icon_navbar_switch_selector);
            unreadCountTv = rootView.findViewById(R.id.unread_count_tv);
            unreadCountTv.setVisibility(View.GONE);
            nameTv = rootView.findViewById(R.id.name_tv);
            companyTv = rootView.findViewById(R.id.company_tv);
            avatarIv = rootView.findViewById(R.id.avatar_iv);
            wpsAuthTv = rootView.findViewById(R.id.wps_auth_tv);
            // Needs wpsAuthTv to be found first, because it sets that view's visibility.
            updateWpsAuthVisibility();
            aboutVersionTv = rootView.findViewById(R.id.about_version_tv);
            newerAppVersionIv = rootView.findViewById(R.id.newerAppVersionIV);
            newerAppVersionIv.setVisibility(ContinuationBuilder.hasNewerVersion(getActivity()) ? View.VISIBLE : View.GONE);
            View myInfoLayout = rootView.findViewById(R.id.my_info_layout);
            myInfoLayout.getViewTreeObserver().addOnGlobalLayoutListener(new MyInfoLayoutListener(this, myInfoLayout, rootView));

            rightButton.setOnClickListener(this);
            rootView.findViewById(R.id.my_info_layout).setOnClickListener(this);
            wpsAuthTv.setOnClickListener(this);
            rootView.findViewById(R.id.favorites_tv).setOnClickListener(this);
            rootView.findViewById(R.id.change_pwd_tv).setOnClickListener(this);
            rootView.findViewById(R.id.notification_tv).setOnClickListener(this);
            rootView.findViewById(R.id.clear_cache_tv).setOnClickListener(this);
            rootView.findViewById(R.id.security_setting_tv).setOnClickListener(this);
            rootView.findViewById(R.id.rate_tv).setOnClickListener(this);
            rootView.findViewById(R.id.about_tv).setOnClickListener(this);
            rootView.findViewById(R.id.personal_setting_tv).setOnClickListener(this);
            aboutVersionTv.setOnClickListener(this);
            rootView.findViewById(R.id.help_tv).setOnClickListener(this);
            rootView.findViewById(R.id.logout_tv).setOnClickListener(this);
            rootView.findViewById(R.id.updateInfoLayout).setOnClickListener(this);
        }
        this.presenter.onCancel();
        this.presenter.onHide();
        // Pairs with the unregister in onDestroy; the three @Subscribe handlers below then receive
        // events on the main thread. Both database keys feed the same accountObserver.
        EventBus.getDefault().register(this);
        ContentObserver observer = this.accountObserver;

        ChatDatabase.registerObserver("dummy_switch_account", null, observer);
        ChatDatabase.registerObserver("dummy_server_on_off", null, observer);
    }

    @Override
    public void onClick(View v) {
        // Runs for every click before the id is checked, including ids that reach the default
        // branch.
        ViewTextHelper.disableClickTemporarily(v);

        switch (v.getId()) {
            case R.id.personal_setting_tv:
                startActivity(new Intent(getActivity(), PersonalSettingActivity.class));
                break;
            case R.id.my_info_layout:
                Intent intent = new Intent();
                intent.setClass(getActivity(), MyInfoActivity.class);
                startActivity(intent);
                break;
            case R.id.wps_auth_tv: {
                CompanyStructureViewModel model = this.viewModel;
                // Launches WpsAuthorizeCoroutine in the view model's own scope without waiting for
                // it; onEventWpsAuth refreshes the row when a WpsAuthRefreshedEvent arrives.
                CoroutineLauncher.launch(NetworkUtils.getViewModelScope(model), null, (kotlin.jvm.functions.Function2) new WpsAuthorizeCoroutine(model), 3);
            }
            break;
            case R.id.favorites_tv:
                intent = new Intent();
                intent.setClass(getActivity(), FavMsgListActivity.class);
                startActivity(intent);
                break;
            case R.id.title_right_1_btn:
                // With several accounts this opens the account manager; otherwise adding is
                // allowed only when isAccountModifyOn is true, else a no-permission toast is shown
                // and nothing starts.
                if (accountManager.getAccountIdList().size() > 1) {
                    Intent intent1 = new Intent();
                    intent1.setClass(this.getActivity(), ManageAccountsActivity.class);
                    startActivity(intent1);
                } else {
                    if (!AppPreferences.isAccountModifyOn()) {
                        toaster.showToast(R.string.operation_no_permission);
                        return;
                    }
                    startActivity(new Intent(getActivity(), AddAccountActivity.class));
                }
                break;
            case R.id.logout_tv:
                AlertDialogBuilder dialog = new AlertDialogBuilder(getActivity());
                dialog.setTitle(R.string.manage_account_logout_confrim);
                StringBuilder sb = new StringBuilder();
                // The message holds up to two lines, the end-call notice when the application
                // reports a chat target and the delete notice at the highest security level,
                // joined by a newline only when both apply; when neither applies, message stays
                // unset.
                boolean hasRunningMediaTask = ((WeldaBexApplication) getActivity().getApplication()).hasChatTarget();
                if (hasRunningMediaTask) {
                    sb.append(getString(R.string.manage_account_end_call));
                }
                if (AppPreferences.isSecurityLevelHighest()) {
                    if (sb.length() != 0) sb.append("\n");
                    sb.append(getString(R.string.manage_account_delete_confirm));
                }
                if (sb.length() != 0)
                    dialog.message = sb.toString();
                dialog.positiveColor = R.color.red;
                // The listener receives whether a chat target existed when the dialog was built.
                dialog.onClickListener = new HostClickListener(this, hasRunningMediaTask);
                dialog.show(false);
                break;
            case R.id.about_tv:
            case R.id.about_version_tv:
                intent = new Intent();
                intent.setClass(getActivity(), AboutPageActivity.class);
                startActivity(intent);
                break;
            case R.id.change_pwd_tv:
                // A missing preference counts as allowed, because the default is true.
                if (!AppPreferences.accountPrefs.getBoolean("on_off_password_modify", true)) {
                    toaster.showToast(R.string.operation_no_permission);
                    return;
                }

                intent = new Intent();
                intent.setClass(getActivity(), SettingPasswordActivity.class);
                startActivity(intent);
                break;
            case R.id.notification_tv:
                intent = new Intent();
                intent.setClass(getActivity(), NoticeSettingActivity.class);
                startActivity(intent);
                break;
            case R.id.clear_cache_tv:
                intent = new Intent();
                intent.setClass(getActivity(), ClearCacheActivity.class);
                startActivity(intent);
                break;
            case R.id.security_setting_tv:
                intent = new Intent();
                intent.setClass(getActivity(), PinSettingActivity.class);
                startActivity(intent);
                break;
            case R.id.updateInfoLayout:
                Uri webPage = Uri.parse("https://support.example/update-info");
                DeviceUtils.openWebPage(getActivity(), webPage);
                // Only while the badge is shown: the pending version string moves to
                // app_version_checked, the pending key is emptied (apply writes asynchronously),
                // and a type 2 VersionEvent is posted, which onEventAppVersion here also receives
                // to hide the badge.
                if (newerAppVersionIv.getVisibility() == View.VISIBLE) {
                    newerAppVersionIv.setVisibility(View.GONE);
                    String newerVersion = AppPreferences.globalPrefs.getString("app_version_to_check", "");
                    SharedPreferences.Editor editor = AppPreferences.globalPrefs.edit();
                    editor.putString("app_version_checked", newerVersion);
                    editor.putString("app_version_to_check", "");
                    editor.apply();
                    VersionEvent versionEvent = new VersionEvent();
                    versionEvent.type = 2;
                    EventBus.getDefault().post(versionEvent);
                }
                break;
            case R.id.rate_tv:
                intent = new Intent(Intent.ACTION_VIEW);
                intent.setData(Uri.parse("market://details?id=" + getActivity().getPackageName()));

                final Context context = getActivity();
                // The store intent starts only if some activity can handle it; a StartActivity
                // host is first told it is no longer in the foreground, and devices with no
                // handler get a short toast instead.
                if (context.getPackageManager().queryIntentActivities(intent, 0).size() != 0) {
                    if (context instanceof StartActivity) {
                        ((StartActivity) context).setAppForeground(false);
                    }
                    startActivity(intent);
                } else {
                    toaster.showShortToast("device not supported");
                }
                break;
            case R.id.help_tv:
                // Each of the three option listeners is built with this fragment and the board.
                BottomButtonBoard boardHelp = new BottomButtonBoard(getActivity());
                boardHelp.addButton(0, getResources().getString(R.string.me_support_user_support_page), 0, new HelpLinkClickListener(this, boardHelp));
                boardHelp.addButton(0, getResources().getString(R.string.me_support_user_guide), 0, new BoardGuideClickListener(this, boardHelp));
                boardHelp.addButton(0, getResources().getString(R.string.me_support_movie), 0, new PlaylistClickListener(this, boardHelp));
                boardHelp.show();
                break;
            default:
                break;
        }
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View rootView = inflater.inflate(R.layout.fragment_me, null);
        return rootView;
    }

    /**
     * Undoes the EventBus registration and the accountObserver registration made in
     * onActivityCreated.
     */
    @Override
    public final void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        ChatDatabase.unregisterObserver(this.accountObserver);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventAppVersion(final VersionEvent event) {
        // Type 1 shows the badge, type 2 hides it, and any other type leaves it unchanged.
        if (1 == event.type) {
            this.newerAppVersionIv.setVisibility(View.VISIBLE);
        } else if (2 == event.type) {
            this.newerAppVersionIv.setVisibility(View.GONE);
        }

    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventChanged(final ScrollToTopEvent event) {
        // Requires the fragment's view to exist, because getView's result is used directly.
        View rootView = getView();
        ScrollView scrollView = rootView.findViewById(R.id.scroll_view);
        scrollView.smoothScrollTo(0, 0);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventWpsAuth(WpsAuthRefreshedEvent event) {
        updateWpsAuthVisibility();
    }

    /**
     * Hiding and showing after creation come through here, while onResume covers display after a
     * resume; both pass the hidden flag on.
     */
    @Override
    public final void onHiddenChanged(boolean isHidden) {
        super.onHiddenChanged(isHidden);
        onVisibilityChanged(isHidden);
    }

    /**
     * When hidden, this unregisters buddyObserver; when shown, it refreshes the account icon,
     * reads AppPreferences again, reloads user info, calls onShow and registers buddyObserver for
     * three keys, so contact changes are followed only while the fragment is visible.
     */
    public final void onVisibilityChanged(boolean isHidden) {
        Logger2.log("Zf0", "#onResumeOrHiddenChanged, " + (isHidden ? "hidden" : "show"));
        ContentObserver observer = this.buddyObserver;
        if (isHidden) {
            ChatDatabase.unregisterObserver(observer);
        } else {
            rightButton.setImageResource(accountManager.getAccountIdList().size() <= 1 ? R.drawable.icon_navbar_add_selector : R.drawable.icon_navbar_switch_selector);
            accountManager = AppPreferences.getInstance(getActivity());
            presenter.loadUserInfo();
            presenter.onShow();
            ChatDatabase.registerObserver("buddy", null, observer);
            ChatDatabase.registerObserver("dummy_structure_update", null, observer);
            ChatDatabase.registerObserver("dummy_finish_load_members", null, observer);
        }
    }

    @Override
    public final void onResume() {
        super.onResume();
        // Passes the current hidden state, so a fragment that resumes while hidden keeps
        // buddyObserver off.
        onVisibilityChanged(isHidden());
    }

    /**
     * The row is visible only when cooperation is active, an auth is bound and wps_auth_state is
     * not 2 (a missing state reads as 0); every other combination hides it.
     */
    public final void updateWpsAuthVisibility() {
        View view = this.wpsAuthTv;
        int visibility;
        if (AppPreferences.isWpsCooperationActive()) {
            visibility = AppPreferences.isWpsAuthBound() ? (AppPreferences.accountPrefs.getInt("wps_auth_state", 0) == 2 ? View.GONE : View.VISIBLE) : View.GONE;
        } else {
            visibility = View.GONE;
        }

        view.setVisibility(visibility);
    }
}
