/*
 * Builds one list item per member id of the owner fragment's group, stores the list on the
 * fragment, then posts a runnable that passes it to the fragment's adapter on the UI thread. Each
 * id is first looked up in the local database. If it is missing, the web API may fetch it and the
 * database is read again. Any buddy that is found gets its display name for this group.
 */
package unnamed;

import com.bumptech.glide.RequestManager;

import androidx.fragment.app.FragmentActivity;

import com.bumptech.glide.Glide;

import java.util.ArrayList;

import org.weldabex.api.AppPreferences;
import org.weldabex.api.Buddy;

/** Builds the buddy items for the fragment's list and posts them to the UI thread. */
public final class BuddyLoadTask implements Runnable {

	public BuddyLoadTask(BuddyListFragment owner) {
		this.owner = owner;
	}

  @Override
  public final void run() {
    ArrayList<BuddyListFragment.BuddyItem> buddyList = new ArrayList<>();
    BuddyListFragment owner = this.owner;
    FragmentActivity activity = owner.getActivity();
    // A single Glide request manager, tied to the activity, is shared by every item built in the
    // loop.
    RequestManager bmRequestManager = Glide.with(activity);

    for (String buddyId : owner.group.memberIds) {
      Buddy buddy = owner.database.getBuddy(buddyId);
      // The labelled block lets the limited-mode check skip the network fetch while the item is
      // still added below.
      resolve: {
        if (buddy != null) {
          buddy.displayName = (String) owner.database.findDisplayName(buddy.userId, owner.groupId).second;
        } else {
          AppPreferences.getInstance();
          if (AppPreferences.isLimitedMode()) {
            AppPreferences.getInstance();
            // In limited mode the fetch runs only when fetching is allowed; otherwise the buddy
            // stays null.
            if (!AppPreferences.isFetchAllowed()) {
              break resolve;
            }
          }
          // A return of 0 counts as success and leads to a second database read; any other return
          // leaves the buddy null.
          if (BuddyListFragment.webApi.fetchBuddy(buddyId, true) == 0) {
            buddy = owner.database.getBuddy(buddyId);
            if (buddy != null) {
              buddy.displayName = (String) owner.database.findDisplayName(buddy.userId, owner.groupId).second;
            }
          }
        }
      }

      // An item is added for every member id, even when the buddy is still null, so the list has
      // one entry per group member.
      buddyList.add(owner.new BuddyItem(owner.getActivity(), buddy, bmRequestManager));
    }

    // This is assigned before posting because the UI runnable reads the list from this fragment
    // field, not from the local variable.
    owner.buddyItems = buddyList;
    owner.getActivity().runOnUiThread(new Runnable() {
			@Override
			public final void run() {
				BuddyListFragment owner = BuddyLoadTask.this.owner;
				owner.adapter.setItems(owner.buddyItems);
			}
		});
  }

  public final BuddyListFragment owner;
}
