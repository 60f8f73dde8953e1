package unnamed;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import android.os.Bundle;

import java.util.ArrayList;

import org.weldabex.api.EmojiReaction;
import org.weldabex.api.EmojiReactionList;

/**
 * Pages of ReactionUserListActivity: one ReactionUserListFragment and one tab title per reaction
 * type, in the order of reactionLists.
 */
public final class ReactionPagerAdapter extends FragmentStatePagerAdapter {
    public ArrayList<ReactionUserListFragment> fragments = new ArrayList<>();
    public ArrayList<EmojiReactionList> reactionLists = new ArrayList<>();
    public ArrayList<String> titleList = new ArrayList<>();

    public ReactionPagerAdapter(FragmentManager fragmentManager) {
        super(fragmentManager, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT);
    }

    /**
     * Rebuilds the titles ("emoji count") from reactionLists and gives each type its page: the
     * fragment already showing that type is kept, a type without one gets a new fragment.
     */
    public final void refreshTabs() {
        ArrayList<String> titles = new ArrayList<>();
        ArrayList<ReactionUserListFragment> pages = new ArrayList<>();
        for (EmojiReactionList reactionList : reactionLists) {
            titles.add(String.format("%s %d", EmojiReaction.emojiForType(reactionList.messageId), reactionList.reactions.size()));
            ReactionUserListFragment page = null;
            for (ReactionUserListFragment fragment : fragments) {
                if (fragment.reactionList != null && reactionList.messageId.equals(fragment.reactionList.messageId)) {
                    page = fragment;
                    break;
                }
            }
            if (page == null) {
                page = new ReactionUserListFragment();
                Bundle bundle = new Bundle();
                bundle.putParcelable("reaction_list", reactionList);
                page.setArguments(bundle);
                // ReactionListUpdater reads it at once, before the pager creates the page.
                page.reactionList = reactionList;
            }
            pages.add(page);
        }
        titleList = titles;
        fragments = pages;
        notifyDataSetChanged();
    }

    @Override
    public Fragment getItem(int position) {
        return fragments.get(position);
    }

    @Override
    public int getCount() {
        return fragments.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return position < titleList.size() ? titleList.get(position) : null;
    }

    /** A fragment no longer in the list is dropped from the pager, so replaced pages are rebuilt. */
    @Override
    public int getItemPosition(Object object) {
        int position = fragments.indexOf(object);
        return position >= 0 ? position : POSITION_NONE;
    }
}
