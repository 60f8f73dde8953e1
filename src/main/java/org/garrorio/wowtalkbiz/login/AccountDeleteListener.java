/*
 * Handles a tap on a row's delete icon in the recent-login account list. It deletes that account's
 * local chat database, its saved-account entry and its settings, then removes the row from the
 * adapter. The adapter's listener is cast to DeptTreePopupListener, whose owner is the
 * LoginActivity and whose popup is the list adapter. Nothing happens while the adapter has no
 * listener. If the deleted account is the one selected in the activity, the selection moves to the
 * first remaining row.
 */
package org.garrorio.wowtalkbiz.login;

import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Objects;

import org.weldabex.api.Account;
import org.weldabex.api.AppPreferences;
import org.weldabex.api.ChatDatabase;

import unnamed.AnchoredPopup;
import unnamed.DeptTreePopupListener;

/**
 * 账户删除逻辑
 *
 */
public final class AccountDeleteListener implements View.OnClickListener {
    /**
     * Set by LatestLoginAccountsAdapter.convert on each bind. The holder is kept so the row's
     * current position can be read at click time.
     */
    public final LatestLoginAccountsAdapter adapter;
    public final LatestLoginAccountsAdapter.ViewHolder viewHolder;
    public final Account account;

    public AccountDeleteListener(LatestLoginAccountsAdapter adapter, LatestLoginAccountsAdapter.ViewHolder viewHolder, Account account) {
        this.adapter = adapter;
        this.viewHolder = viewHolder;
        this.account = account;
    }

    @Override
    public void onClick(View v) {
        LatestLoginAccountsAdapter.OnAccountActionListener listener = this.adapter.listener;
        if (listener != null) {
            // Read at click time because earlier deletions shift rows. The value is the index
            // passed to removeAt below.
            int pos = this.viewHolder.getLayoutPosition();
            DeptTreePopupListener callback = (DeptTreePopupListener) listener;
            LoginActivity activity = (LoginActivity) callback.owner;
            BaseQuickAdapter accountsAdapter = (LatestLoginAccountsAdapter) callback.popup;
            Account deleted = this.account;
            ChatDatabase.deleteUserDatabase(activity, deleted.uid);
            AppPreferences prefs = AppPreferences.getInstance(activity);
            ArrayList list = AppPreferences.getSavedAccounts();
            // Removes every saved entry with this uid, duplicates included, before the filtered
            // list is saved back.
            Iterator iterator = list.iterator();
            while (iterator.hasNext()) {
                Account saved = (Account) iterator.next();
                if (deleted.uid.equals(saved.uid)) {
                    iterator.remove();
                }
            }
            prefs.saveAccounts(list);
            AppPreferences.removeAccountSettings(deleted.uid);
            accountsAdapter.removeAt(pos);
            // 删除的是当前选中的账户时，改选列表中的第一项
            Account selected = activity.getAccount();
            if (selected != null && Objects.equals(selected.uid, deleted.uid)) {
                List data = accountsAdapter.getData();
                activity.onLoginAccountChanged(((LatestLoginAccountsAdapter.AccountItem) data.get(0)).account);
                // If only one row is left after the removal, the popup is closed as well.
                if (data.size() == 1) {
                    ((AnchoredPopup) callback.anchorView).dismiss();
                }
                activity.updateLoginButtons();
            }
        }

    }
}
