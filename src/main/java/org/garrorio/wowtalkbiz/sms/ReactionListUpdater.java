/*
 * Refreshes the reaction tabs of ReactionUserListActivity for one message. run fetches the emoji
 * reaction map from chatApi and builds one EmojiReactionList per map key. It returns early when
 * the result matches the activity's current list by entry count and per-entry reactionTypes size.
 * Otherwise it sorts the new list with the activity's reactionLoader comparator and stores it on
 * the activity. It then posts the tab and fragment rebuild through runOnUiThread.
 */
package org.garrorio.wowtalkbiz.sms;

import android.os.Bundle;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;

import org.weldabex.api.EmojiReaction;
import org.weldabex.api.EmojiReactionList;
import org.weldabex.api.WebServerIF;
import org.garrorio.wowtalkbiz.R;

import unnamed.ReactionPagerAdapter;
import unnamed.ReactionUserListFragment;

public final class ReactionListUpdater implements Runnable {
    public final ReactionUserListActivity activity;

    public ReactionListUpdater(ReactionUserListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        ReactionUserListActivity activitys = this.activity;
        // 1. 리액션 리스트 최신화 체크
        HashMap<String, ArrayList<EmojiReaction>> chatReactionMapRes;
        // A null response leaves the current tabs untouched.
        if ((chatReactionMapRes = activitys.chatApi.getEmojiReactions(activitys.messageId)) == null)
            return;

        Iterator<?> keyIterator = chatReactionMapRes.keySet().iterator();

        ArrayList<EmojiReactionList> newReactionUsers = new ArrayList<>();
        while (keyIterator.hasNext()) {
            String key = (String) keyIterator.next();

            ArrayList<EmojiReaction> users = chatReactionMapRes.get(key);
            newReactionUsers.add(new EmojiReactionList(activitys.messageId, key, users));
        }

        ArrayList<EmojiReactionList> currentReactionUsers = activitys.reactionUsers;
        boolean result = false;
        // The lists count as unchanged only if their sizes match and every current entry finds a
        // new entry with an equal messageId and a reactionTypes list of the same size. For
        // example, current [a:2, b:1] against new [b:1, a:3] fails on a, so the tabs rebuild. Two
        // empty lists count as unchanged. Only the counts are compared, so one user swapped for
        // another under the same emoji is not detected.
        if (currentReactionUsers.size() == newReactionUsers.size()) {
            result = true;
            for (EmojiReactionList newReactionUser : currentReactionUsers) {
                String emoji = newReactionUser.messageId;

                for (EmojiReactionList reactionUser : newReactionUsers) {
                    if (reactionUser.messageId.equals(emoji)) {
                        if (reactionUser.reactionTypes.size() == newReactionUser.reactionTypes.size()) {
                            result = true;
                        } else {
                            result = false;
                        }
                        break;
                    }
                    result = false;
                }
                if (!result) {
                    break;
                }
            }
        }
        if (result) return;

        // 2. tab 구성할 때 사용할 순서로 정렬함
        new ArrayList<>();
        // The comparator fixes the tab order used by the pager.
        Collections.sort(newReactionUsers, activitys.reactionLoader);

        // Assigned before posting, because the UI runnable reads activitys.reactionUsers rather
        // than the local list.
        activitys.reactionUsers = newReactionUsers;

        activitys.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // 3. pagerAdapter에 최근 조회한 사용자, 이모티콘 정보를 넣고 tabmenu 세팅
                activitys.pagerAdapter.reactionLists = activitys.reactionUsers;
                activitys.pagerAdapter.refreshTabs();
                for(int i=0; i < activitys.tabLayout.getTabCount(); i++) {
                    // refreshTabs recreates the tabs, so every tab's custom view is set again
                    // afterwards.
                    activitys.tabLayout.getTabAt(i).setCustomView(R.layout.tabitem_emoji_reaction);
                }

                // 4. tab fragment 갱신 (emoji count가 같은 fragment는 rebuild 하지 않는다.)
                ReactionPagerAdapter pagerAdapter = activitys.pagerAdapter;
                ArrayList<ReactionUserListFragment> newFragments = new ArrayList<>();

                // The loop walks the old fragments only. Each one is paired with the first new
                // entry that has the same messageId. Old fragments with no match are dropped, and
                // new entries with no old fragment get no fragment here.
                for(int i = 0; i < pagerAdapter.fragments.size(); ++i) {
                    ReactionUserListFragment fragment = pagerAdapter.fragments.get(i);

                    for (EmojiReactionList newReactionUser : pagerAdapter.reactionLists) {
                        try {
                            if (!fragment.reactionList.messageId.equals(newReactionUser.messageId))
                                continue;

                            WebServerIF webServer = ReactionUserListFragment.webServer;
                            String newEmojiCount =
                                    String.format("%s_%d", newReactionUser.messageId, newReactionUser.reactionTypes.size());
                            String oldEmojiCount =
                                    String.format("%s_%d", fragment.reactionList.messageId, fragment.reactionList.reactionTypes.size());
                            // The keys are equal only when both the id and the reactionTypes size
                            // agree, e.g. "x_2" vs "x_2". In that case the existing fragment is
                            // kept; otherwise a fresh one receives the new list under
                            // "reaction_list".
                            if (oldEmojiCount.equals(newEmojiCount)) {
                                newFragments.add(fragment);
                            } else {
                                fragment = new ReactionUserListFragment();
                                Bundle bundle = new Bundle();
                                bundle.putParcelable("reaction_list", newReactionUser);
                                fragment.setArguments(bundle);
                                newFragments.add(fragment);
                            }
                        } catch (NullPointerException ignore) {
                        }
                        // The break also runs after a caught NullPointerException, so that
                        // fragment is dropped from the new list.
                        break;
                    }
                }

                // The list is replaced before notifyDataSetChanged so the pager rebuilds from the
                // new fragments.
                pagerAdapter.fragments = newFragments;
                pagerAdapter.notifyDataSetChanged();

            }
        });
    }
}
