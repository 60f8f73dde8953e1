/*
 * Contacts tab: a RecyclerView of favourite contacts under a header with organization, groups, bot
 * and external contact entries, plus a search bar. onCreate reads the current uid, registers with
 * EventBus and ChatDatabase observers and builds the data loader; onActivityCreated builds the
 * adapter and header and starts the first load, whose result arrives in onLoadFinished. Database
 * change notifications are posted to the UI thread. currentAccount and botVisible hold the values
 * last applied, so pause, resume and hide changes reload the list only when the account or the bot
 * setting has changed.
 */
package org.garrorio.wowtalkbiz.contacts;

import android.content.Intent;
import android.database.ContentObserver;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.List;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import org.greenrobot.eventbus.ThreadMode;
import org.weldabex.api.AppPreferences;
import org.weldabex.api.Buddy;
import org.weldabex.api.ChatDatabase;
import org.garrorio.wowtalkbiz.R;
import org.garrorio.wowtalkbiz.model.IContact;
import org.garrorio.wowtalkbiz.common.search.SearchActivity;
import org.garrorio.wowtalkbiz.ui.PickDeptAndGroupActivity;

import unnamed.BaseFragment;
import unnamed.CallbackDispatcher5;
import unnamed.ContactsDataLoader;
import unnamed.ContactsLoadListener;
import unnamed.DefaultContactsDataLoader;
import unnamed.DeptIdsFetcher;
import unnamed.DeviceUtils;
import unnamed.DispatchRunnable15;
import org.greenrobot.eventbus.EventBus;
import com.bumptech.glide.RequestManager;
import unnamed.Logger2;
import unnamed.ScrollToTopEvent;
import unnamed.SearchSourceType;
import org.greenrobot.eventbus.Subscribe;
import unnamed.TaskRunnable3;
import unnamed.TimedText;

public class ContactsFragment extends BaseFragment implements ContactsLoadListener, View.OnClickListener {
    public static final int DEFAULT_TYPE = 0;
    /**
     * Given to the adapter as its click listener; ContactClickHandler casts it back and calls into
     * its target, this fragment.
     */
    public final CallbackDispatcher5 contactClickListener = new CallbackDispatcher5(this, 7);
    public RecyclerView recyclerView;
    public TextView botTv;
    public TextView externalTv;
    public ContactsAdapter adapter;
    public ContactsDataLoader dataLoader;
    public AppPreferences account;
    /**
     * Guards registration so a repeated onCreate on the same instance does not add the observers
     * twice, and onDestroy unregisters them only once.
     */
    public boolean observersRegistered;
    /**
     * Starts false and is not set in onCreate or onActivityCreated, so the first visible refresh
     * with the bot setting on sees a change and reloads the list.
     */
    public boolean botVisible;
    /**
     * Uid the list was last loaded for; a different AppPreferences.getUid() means the account was
     * switched.
     */
    public String currentAccount;
    public final AvatarObserver avatarObserver = new AvatarObserver();
    public final ExternalContactsObserver externalObserver = new ExternalContactsObserver();
    public final AccountObserver accountObserver = new AccountObserver();


    /**
     * Shared by eight table keys in onCreate; any of those changes posts DispatchRunnable15 to the
     * UI thread.
     */
    public final class AvatarObserver extends ContentObserver {
        AvatarObserver() {
            // A null Handler means onChange runs on the thread that sent the notification, which
            // is why each observer hops to the UI thread before touching views.
            super(null);
        }

        @Override // android.database.ContentObserver
        public final void onChange(boolean selfChange) {
            ContactsFragment.this.getActivity().runOnUiThread(new DispatchRunnable15(ContactsFragment.this, 7));
        }
    }

    public final class ExternalContactsObserver extends ContentObserver {
        ExternalContactsObserver() {
            super(null);
        }

        @Override // android.database.ContentObserver
        public final void onChange(boolean selfChange) {
            ContactsFragment.this.getActivity().runOnUiThread(ContactsFragment.this::updateExternalTvVisibility);
        }
    }

    public final class AccountObserver extends ContentObserver {
        AccountObserver() {
            super(null);
        }

        @Override // android.database.ContentObserver
        public final void onChange(boolean selfChange) {
            ContactsFragment.this.account.getClass();
            // Ignores notifications while the uid is unchanged. Otherwise it records the new uid
            // before posting, so a later refreshOnVisibility does not reload a second time for the
            // same switch.
            if (AppPreferences.getUid().equals(ContactsFragment.this.currentAccount)) {
                return;
            }
            ContactsFragment contactsFragment = ContactsFragment.this;
            contactsFragment.account.getClass();
            contactsFragment.currentAccount = AppPreferences.getUid();
            ContactsFragment.this.getActivity().runOnUiThread(new TaskRunnable3(ContactsFragment.this, 5));
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void avatarUpdate(TimedText notify) {
        // A null event throws here before any work is done.
        notify.getClass();
        // The contains check relies on Buddy.equals against the listed items, so only an update
        // for a buddy in the list triggers a full rebind.
        Buddy buddy = new Buddy(notify.text);
        if (this.adapter.l_2.contains(buddy)) {
            this.adapter.notifyDataSetChanged();
        }
    }

    /**
     * Called with true from onPause, with isHidden() from onResume and with the new state from
     * onHiddenChanged; a hidden fragment does nothing.
     */
    public final void refreshOnVisibility(boolean hidden) {
        Logger2.log("b", "#onResumeOrHiddenChanged, ".concat(hidden ? "hidden" : "show"));
        if (!hidden) {
            // getClass on account throws only if account is null; the preference reads themselves
            // are static calls.
            this.account.getClass();
            if (!AppPreferences.getUid().equals(this.currentAccount)) {
                this.account.getClass();
                this.currentAccount = AppPreferences.getUid();
                // h0 receives null here and the loaded list in onLoadFinished; the reload below
                // supplies the new account's data.
                this.adapter.h0(null);
                this.dataLoader.load();
            }
            boolean z = this.botVisible;
            this.account.getClass();
            // Both checks can fire in one call, in which case load runs twice.
            if (z != AppPreferences.isGetBotShowOn()) {
                this.account.getClass();
                this.botVisible = AppPreferences.isGetBotShowOn();
                this.botTv.setVisibility(this.botVisible ? View.VISIBLE : View.GONE);
                this.adapter.h0(null);
                this.dataLoader.load();
            }
        }
    }

    public final void updateExternalTvVisibility() {
        this.account.getClass();
        if (AppPreferences.isExternalContactVisible()) {
            this.externalTv.setVisibility(View.VISIBLE);
        } else {
            this.externalTv.setVisibility(View.GONE);
        }
    }

    @Override
    public final void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        View mainView = getView();
        // Views are looked up only when getView() returns non-null.
        if (mainView != null) {
            ((TextView) mainView.findViewById(R.id.title_tv)).setText(R.string.tab_contacts);
            this.recyclerView = mainView.findViewById(R.id.contacts_rv);
            this.recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
            FragmentActivity activity = getActivity();
            RequestManager requestManager = com.bumptech.glide.Glide.with(this);
            // The adapter starts without data; onLoadFinished supplies it.
            this.adapter = new ContactsAdapter(activity, requestManager, null, this.contactClickListener, this.account);
            View header = View.inflate(getActivity(), R.layout.sub_fragment_contacts_header, null);
            this.adapter.addHeaderView(header);
            this.recyclerView.setAdapter(this.adapter);
            mainView.findViewById(R.id.title_bar).setOnClickListener(this);
            mainView.findViewById(R.id.search_layout).setOnClickListener(this);
            header.findViewById(R.id.organization_tv).setOnClickListener(this);
            header.findViewById(R.id.groups_tv).setOnClickListener(this);
            header.findViewById(R.id.bot_tv).setOnClickListener(this);
            this.botTv = header.findViewById(R.id.bot_tv);
            this.externalTv = header.findViewById(R.id.external_tv);
            this.externalTv.setOnClickListener(this);
            updateExternalTvVisibility();
            this.account.getClass();
            if (AppPreferences.isGetBotShowOn()) {
                this.botTv.setVisibility(View.VISIBLE);
            } else {
                this.botTv.setVisibility(View.GONE);
            }
        }
        // The first load starts here, after the adapter exists, because onLoadFinished writes to
        // the adapter.
        this.dataLoader.load();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.bot_tv:
                // Header entries call disableClickTemporarily before launching, while search and
                // the title bar do not.
                DeviceUtils.disableClickTemporarily(800, v);
                Intent botIntent = new Intent(getActivity(), OrganizationActivity.class);
                // The bot entry opens OrganizationActivity with both contains_bot and only_bot
                // true, while the organization entry passes contains_bot false.
                botIntent.putExtra("contains_bot", true);
                botIntent.putExtra("only_bot", true);
                startActivity(botIntent);
                return;
            case R.id.external_tv:
                DeviceUtils.disableClickTemporarily(800, v);
                Intent externalIntent = new Intent(getActivity(), ExternalContactListActivity.class);
                externalIntent.putExtra("extra_is_favorite", true);
                startActivity(externalIntent);
                return;
            case R.id.groups_tv:
                DeviceUtils.disableClickTemporarily(800, v);
                Intent groupsIntent = new Intent(getActivity(), PickDeptAndGroupActivity.class);
                groupsIntent.putExtra("sort_support", true);
                startActivity(groupsIntent);
                return;
            case R.id.organization_tv:
                DeviceUtils.disableClickTemporarily(800, v);
                Intent organizationIntent = new Intent(getActivity(), OrganizationActivity.class);
                organizationIntent.putExtra("contains_bot", false);
                startActivity(organizationIntent);
                return;
            case R.id.search_layout:
                Intent searchIntent = new Intent(getActivity(), SearchActivity.class);
                searchIntent.putExtra("source_type", SearchSourceType.CONTACT.value());
                startActivity(searchIntent);
                return;
            case R.id.title_bar:
                // Tapping the title bar jumps to the top with no animation, while ScrollToTopEvent
                // scrolls smoothly.
                this.recyclerView.scrollToPosition(0);
                return;
            default:
                return;
        }
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getActivity().getWindow().setFormat(1);
        getActivity().getWindow().setBackgroundDrawable(null);
        this.account = AppPreferences.getInstance(getActivity());
        this.account.getClass();
        // Captured before the first load so the first refreshOnVisibility sees no account change.
        this.currentAccount = AppPreferences.getUid();
        EventBus.getDefault().register(this);
        // Eight keys share avatarObserver, while account switches and the external contacts switch
        // each have their own observer.
        if (!this.observersRegistered) {
            ChatDatabase.registerObserver("dummy_my_avatar_updated", null, this.avatarObserver);
            ChatDatabase.registerObserver("dummy_favorite_contact", null, this.avatarObserver);
            ChatDatabase.registerObserver("dummy_favorite_group", null, this.avatarObserver);
            ChatDatabase.registerObserver("dummy_structure_update", null, this.avatarObserver);
            ChatDatabase.registerObserver("dummy_server_on_off_show_dept_chat", null, this.avatarObserver);
            ChatDatabase.registerObserver("buddy", null, this.avatarObserver);
            ChatDatabase.registerObserver("group_chatroom", null, this.avatarObserver);
            ChatDatabase.registerObserver("dummy_finish_load_members", null, this.avatarObserver);
            ChatDatabase.registerObserver("dummy_switch_account", null, this.accountObserver);
            ChatDatabase.registerObserver("dummy_server_on_off_show_ext_contacts", null, this.externalObserver);
            this.observersRegistered = true;
        }
        DefaultContactsDataLoader loader = new DefaultContactsDataLoader();
        loader.fetcher = new DeptIdsFetcher();
        // The loader reports back through onLoadFinished because this fragment is its listener.
        loader.listener = this;
        this.dataLoader = loader;
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflating with a null root means the root's layout_ attributes in the XML are not
        // applied against container.
        return inflater.inflate(R.layout.fragment_contacts, null);
    }

    @Override
    public final void onDestroy() {
        super.onDestroy();
        // Unregisters the three observer objects registered in onCreate.
        if (this.observersRegistered) {
            ChatDatabase.unregisterObserver(this.avatarObserver);
            ChatDatabase.unregisterObserver(this.accountObserver);
            ChatDatabase.unregisterObserver(this.externalObserver);
            this.observersRegistered = false;
        }
        EventBus.getDefault().unregister(this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventChanged(ScrollToTopEvent event) {
        this.recyclerView.smoothScrollToPosition(0);
    }

    @Override
    public final void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        Logger2.log("b", "#onHiddenChanged, ".concat(hidden ? "hidden" : "show"));
        refreshOnVisibility(hidden);
    }

    @Override
    public final void onLoadFinished(Object data) {
        List<IContact> contacts = (List<IContact>) data;
        // When data exists the first row shows the favourite title: 3 contacts give
        // selectedPosition 0, and an empty list gives -1. It is set before h0 so the rebind reads
        // the new value.
        this.adapter.selectedPosition = contacts.isEmpty() ? -1 : 0;
        this.adapter.h0(contacts);
    }

    @Override
    public final void onPause() {
        super.onPause();
        // Pausing counts as hidden, so nothing reloads until the next resume.
        refreshOnVisibility(true);
    }

    @Override
    public final void onResume() {
        super.onResume();
        refreshOnVisibility(isHidden());
        this.account.getClass();
        // Bot visibility is applied again here even when refreshOnVisibility found botVisible
        // already matching.
        if (AppPreferences.isGetBotShowOn()) {
            this.botTv.setVisibility(View.VISIBLE);
        } else {
            this.botTv.setVisibility(View.GONE);
        }
    }
}
