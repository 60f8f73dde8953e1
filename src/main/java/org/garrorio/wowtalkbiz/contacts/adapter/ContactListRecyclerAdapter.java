/*
 * Binds a list of contacts (Buddy objects) into the rows of a multi-type recycler list and lets
 * the user narrow that list with a text filter. The full list lives in allBuddies, and
 * displayBuddies is either that same list or the latest filter result. Both the filter and
 * resetList wrap each entry in a BuddyItem and pass the new items to h0. Each row is bound part by
 * part: letter header, selection icon, name, department, avatar, online icon and status. This
 * happens either fully in bindContact or, for payload updates, only for the keys in the payload
 * Bundle. Department names not yet known are queued in recentBuddies and a background task is
 * submitted; avatarHandler later writes the name into the row it finds through holdersByUid.
 */
package org.garrorio.wowtalkbiz.contacts.adapter;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewStub;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.chad.library.adapter.base.viewholder.BaseViewHolder;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Stack;

import org.weldabex.api.Buddy;
import org.weldabex.api.GroupChatRoom;
import org.garrorio.wowtalkbiz.R;

import unnamed.BuddyItem;
import unnamed.DispatchTask2;
import unnamed.GlideImageLoader;
import com.bumptech.glide.RequestManager;
import unnamed.Logger2;
import unnamed.MultiTypeDispatcher;
import kotlin.jvm.internal.Intrinsics;
import unnamed.ThreadPools;

public class ContactListRecyclerAdapter extends BaseContactMultiRecyclerAdapter implements Filterable {
    /**
     * Either the same object as allBuddies or a list produced by the filter; bindFirstCharHeader
     * looks up the previous row in it by position, so it has to stay in step with the items last
     * passed to h0.
     */
    public ArrayList<Buddy> displayBuddies;
    /**
     * Created on the first getFilter call and reused afterwards.
     */
    public Filter filter;
    public final RequestManager imageLoader;
    /**
     * Read once in the constructor through MultiTypeDispatcher.readStoredValue; bindOnlineStatus
     * compares each buddy's userId with it.
     */
    public final String myUid;
    /**
     * Master list; setBuddies and the filter's snapshot both synchronize on this object, so the
     * filter never iterates it while it is being replaced.
     */
    public final ArrayList<Buddy> allBuddies = new ArrayList<>();
    // Buddies whose department name still has to be loaded, at most 25 at a time.
    public final Stack<Buddy> recentBuddies = new Stack<>();
    public boolean showFirstCharHeader = true;
    /**
     * When true, bindFirstCharHeader gives no header to buddies in the user's departments and
     * treats such a previous row as having no letter.
     */
    public boolean filterByDept = false;
    public boolean showDept = true;
    public boolean showStatus = true;
    public boolean showOnlineIcon = true;
    public boolean selectMode = false;
    /**
     * In select mode, uids in this list get a disabled selection icon; setSelectionMode replaces
     * null with an empty list when select mode is on.
     */
    public ArrayList<String> selectedUids = null;
    /**
     * When true, the filter also matches the query against extraInfo.
     */
    public boolean searchExtra = false;
    /**
     * Uids whose selection icon is drawn as selected.
     */
    public List<String> checkedUids = null;
    public ArrayList<GroupChatRoom> directDepts = null;
    /**
     * Maps userId to the ViewHolder currently showing that buddy; bindContact keeps at most one
     * entry per holder, so a recycled row is not left registered under its previous buddy.
     */
    public final HashMap holdersByUid = new HashMap();
    // Shows a department name once it has been loaded in the background.
    public final Handler avatarHandler = new Handler(Looper.getMainLooper()) {
        @Override // android.os.Handler
        public final void handleMessage(Message message) {
            // Expects message.obj to be the Buddy whose deptName has been filled in; the row is
            // looked up by userId on delivery, so a buddy whose holder has since been rebound to
            // someone else has no entry and is skipped.
            if (message.what == 1001) {
                Buddy buddy = (Buddy) message.obj;
                ViewHolder viewHolder = (ViewHolder) ContactListRecyclerAdapter.this.holdersByUid.get(buddy.userId);
                if (viewHolder == null || viewHolder.deptView == null) {
                    return;
                }
                viewHolder.deptView.setText(buddy.deptName);
            }
        }
    };

    @Override
    public final void convert(BaseViewHolder baseViewHolder, Object obj) {
        bindContact((ViewHolder) baseViewHolder, (BuddyItem) obj);
    }

    /**
     * Copies the given buddies into allBuddies (a null or empty list leaves it empty) and
     * registers two row types: 0 with the department layout and 1 with the selection layout.
     */
    public ContactListRecyclerAdapter(Context context, RequestManager imageRequestManager, ArrayList<Buddy> arrayList, LinearLayoutManager linearLayoutManager) {
        super(context);
        new ArrayList();
        this.imageLoader = imageRequestManager;
        if (arrayList != null && !arrayList.isEmpty()) {
            this.allBuddies.addAll(arrayList);
        }
        this.displayBuddies = this.allBuddies;
        this.myUid = MultiTypeDispatcher.readStoredValue(context);
        addItemType(0, R.layout.listitem_contact_with_dept);
        addItemType(1, R.layout.listitem_contact_to_select);
    }

    @Override
    public final void convert(BaseViewHolder baseViewHolder, Object obj, List list) {
        BaseViewHolder baseViewHolder2 = baseViewHolder;
        BuddyItem buddyItem = (BuddyItem) obj;
        Logger2.log("ContactListRecyclerAdapter", "#convert, payloads");
        ViewHolder viewHolder = (ViewHolder) baseViewHolder2;
        Intrinsics.checkNotNullParameter(list, "payloads");
        Bundle bundle = (Bundle) list.get(0);
        if (bundle.isEmpty()) {
            Logger2.log("ContactListRecyclerAdapter", "#convert, payloads, payload is empty, full update");
            bindContact(viewHolder, buddyItem);
            return;
        }
        Buddy buddy = buddyItem.buddy;
        getContext();
        // isBot drives the avatar placeholder and the header and online-icon checks;
        // isBotOrOfficial hides the department, the header and the online icon.
        boolean e = buddy.isBot();
        boolean e2 = buddy.isBotOrOfficial();
        if (bundle.containsKey("name")) {
            // A name change also refreshes the letter header; the position is reduced by one when
            // U() returns true, and the result indexes displayBuddies.
            int layoutPosition = viewHolder.getLayoutPosition() - (U() ? 1 : 0);
            bindName(viewHolder, buddy);
            bindFirstCharHeader(layoutPosition, viewHolder, buddy, e, e2);
        }
        if (bundle.containsKey("thumbnail")) {
            bindAvatar(viewHolder, buddy, e);
        }
        if (bundle.containsKey("finalDeptName")) {
            bindDeptName(viewHolder, buddy, e2);
        }
        if (bundle.containsKey("online")) {
            bindOnlineStatus(viewHolder, buddy, e, e2);
        }
        if (bundle.containsKey("status")) {
            bindStatus(viewHolder, buddy);
        }
    }

    @Override // android.widget.Filterable
    public final Filter getFilter() {
        Filter filter = this.filter;
        if (filter != null) {
            return filter;
        }
        Filter filter2 = new Filter() {
            @Override // android.widget.Filter
            public final Filter.FilterResults performFiltering(CharSequence charSequence) {
                if (charSequence == null) {
                    return null;
                }
                ContactListRecyclerAdapter contactListRecyclerAdapter = ContactListRecyclerAdapter.this;
                if (contactListRecyclerAdapter.allBuddies.isEmpty()) {
                    return null;
                }
                String lowerCase = charSequence.toString().trim().toLowerCase();
                Filter.FilterResults filterResults = new Filter.FilterResults();
                ArrayList arrayList = new ArrayList();
                Iterator<Buddy> it;
                // Copies the master list under its lock, so setBuddies cannot change it
                // mid-iteration; matching then runs on the copy without holding the lock.
                synchronized (contactListRecyclerAdapter.allBuddies) {
                    it = new ArrayList<>(contactListRecyclerAdapter.allBuddies).iterator();
                }
                while (it.hasNext()) {
                    Buddy next = it.next();
                    if ((!TextUtils.isEmpty(next.nickname) && next.nickname.toLowerCase().contains(lowerCase)) || ((!TextUtils.isEmpty(next.pronunciation) && next.pronunciation.toLowerCase().contains(lowerCase)) || (!TextUtils.isEmpty(next.getStatusText()) && next.getStatusText().toLowerCase().contains(lowerCase)))) {
                        arrayList.add(next);
                    } else if (contactListRecyclerAdapter.searchExtra && !TextUtils.isEmpty(next.extraInfo) && next.extraInfo.toLowerCase().contains(lowerCase)) {
                        arrayList.add(next);
                    }
                }
                filterResults.values = arrayList;
                filterResults.count = arrayList.size();
                return filterResults;
            }

            @Override // android.widget.Filter
            public final void publishResults(CharSequence charSequence, Filter.FilterResults filterResults) {
                ArrayList<Buddy> arrayList;
                ContactListRecyclerAdapter contactListRecyclerAdapter = ContactListRecyclerAdapter.this;
                if (filterResults == null || (arrayList = (ArrayList) filterResults.values) == null) {
                    arrayList = contactListRecyclerAdapter.allBuddies;
                }
                contactListRecyclerAdapter.displayBuddies = arrayList;
                ArrayList arrayList2 = new ArrayList();
                Iterator<Buddy> it = contactListRecyclerAdapter.displayBuddies.iterator();
                while (it.hasNext()) {
                    arrayList2.add(new BuddyItem(it.next(), contactListRecyclerAdapter.showDept));
                }
                contactListRecyclerAdapter.h0(arrayList2);
            }
        };
        this.filter = filter2;
        return filter2;
    }

    /**
     * Full bind of one row. The holder is first unmapped from any uid it served before and then
     * mapped to this buddy, so late department updates from avatarHandler land only on the row
     * that shows that buddy.
     */
    public final void bindContact(ViewHolder ViewHolder, BuddyItem buddyItem) {
        Buddy buddy = buddyItem.buddy;
        HashMap hashMap = this.holdersByUid;
        if (hashMap.containsValue(ViewHolder)) {
            hashMap.values().remove(ViewHolder);
        }
        hashMap.put(buddy.userId, ViewHolder);
        int layoutPosition = ViewHolder.getLayoutPosition() - (U() ? 1 : 0);
        getContext();
        boolean e = buddy.isBot();
        boolean e2 = buddy.isBotOrOfficial();
        bindFirstCharHeader(layoutPosition, ViewHolder, buddy, e, e2);
        // Select mode calls contains on selectedUids and checkedUids, so both must be non-null,
        // which setSelectionMode ensures; a uid in selectedUids gets a disabled icon and one in
        // checkedUids a selected icon.
        if (this.selectMode) {
            ViewHolder.selectedIcon.setVisibility(View.VISIBLE);
            ViewHolder.selectedIcon.setEnabled(!this.selectedUids.contains(buddy.userId));
            ViewHolder.selectedIcon.setSelected(this.checkedUids.contains(buddy.userId));
        } else {
            ViewHolder.selectedIcon.setVisibility(View.GONE);
        }
        bindName(ViewHolder, buddy);
        bindDeptName(ViewHolder, buddy, e2);
        bindAvatar(ViewHolder, buddy, e);
        bindOnlineStatus(ViewHolder, buddy, e, e2);
        bindStatus(ViewHolder, buddy);
    }

    /**
     * Rebuilds the rows from displayBuddies, so an active filter result stays in place;
     * directDepts is dropped first.
     */
    public final void resetList() {
        Logger2.log("ContactListRecyclerAdapter", "#notifyDataSetChanged, reset my direct depts");
        this.directDepts = null;
        ArrayList arrayList = new ArrayList();
        Iterator<Buddy> it = this.displayBuddies.iterator();
        while (it.hasNext()) {
            arrayList.add(new BuddyItem(it.next(), this.showDept));
        }
        h0(arrayList);
    }

    /**
     * Replaces the master list's contents under its lock and points displayBuddies back at it,
     * discarding any filter result. It does not rebuild the rows; resetList or the filter has to
     * run afterwards to show the change.
     */
    public final void setBuddies(ArrayList<Buddy> arrayList) {
        ArrayList<Buddy> arrayList2 = this.allBuddies;
        synchronized (arrayList2) {
            arrayList2.clear();
            if (arrayList != null && !arrayList.isEmpty()) {
                arrayList2.addAll(arrayList);
            }
        }
        this.displayBuddies = arrayList2;
    }

    /**
     * Stores the lists as given; when select mode is on, a null list becomes a new empty list so
     * that bindContact can call contains on it.
     */
    public final void setSelectionMode(boolean z, ArrayList<String> arrayList, List<String> list) {
        this.selectMode = z;
        this.selectedUids = arrayList;
        if (z && arrayList == null) {
            this.selectedUids = new ArrayList<>();
        }
        this.checkedUids = list;
        if (this.selectMode && list == null) {
            this.checkedUids = new ArrayList();
        }
    }

    /**
     * Picks what to load: the group placeholder for the all-members entry, and the buddy's own
     * avatar with a bot or default placeholder when the buddy is not yet in the local database or
     * is visible. Otherwise no buddy is passed to the loader, only the default avatar.
     */
    public final void bindAvatar(ViewHolder ViewHolder, Buddy buddy, boolean isBot) {
        ViewHolder.avatar.setBackground(null);
        ImageView avatar = ViewHolder.avatar;
        if (buddy.isAllMembers) {
            getContext();
            GlideImageLoader.loadBuddyAvatarWithDefault(this.imageLoader, avatar, true, null, R.drawable.default_group_avatar_80);
            return;
        }
        if (buddy.notInLocalDb || buddy.isVisibleTo(getContext(), false)) {
            getContext();
            GlideImageLoader.loadBuddyAvatarWithDefault(this.imageLoader, avatar, true, buddy, isBot ? R.drawable.icon_48_bot : R.drawable.icon_48_default);
        } else {
            getContext();
            GlideImageLoader.loadBuddyAvatarWithDefault(this.imageLoader, avatar, true, null, R.drawable.default_avatar_80);
        }
    }

    /**
     * Rows without a department view are skipped. The name is hidden when showDept is off, for the
     * all-members entry, for buddies not in the local database and when isSepartor is true;
     * callers pass isBotOrOfficial for it. A buddy that is not visible keeps the view shown but
     * empty.
     */
    public final void bindDeptName(ViewHolder ViewHolder, Buddy buddy, boolean isSepartor) {
        if (ViewHolder.deptView == null) {
            return;
        }
        if (!this.showDept) {
            ViewHolder.deptView.setVisibility(View.GONE);
            return;
        }
        if (buddy.isAllMembers || buddy.notInLocalDb || isSepartor) {
            ViewHolder.deptView.setVisibility(View.GONE);
            return;
        }
        if (buddy.isVisibleTo(getContext(), false)) {
            ViewHolder.deptView.setVisibility(View.VISIBLE);
            String str = buddy.deptName;
            if (str == null) {
                ViewHolder.deptView.setText("");
                // Queues the buddy for loading. Its earlier entry is removed so it is queued once,
                // and when 25 remain, the entry at index 0 (pushed earliest) is dropped. For
                // example, with 25 other buddies queued, the oldest goes and the new one lands on
                // top, keeping 25.
                synchronized (this.recentBuddies) {
                    this.recentBuddies.remove(buddy);
                    if (this.recentBuddies.size() >= 25) {
                        this.recentBuddies.remove(0);
                    }
                    this.recentBuddies.push(buddy);
                }
                // A task is submitted on every bind that finds no deptName, even when the buddy
                // was already queued.
                ThreadPools.defaultExecutor.execute(new DispatchTask2(this, 0));
                return;
            }
            ViewHolder.deptView.setText(str);
            return;
        }
        ViewHolder.deptView.setVisibility(View.VISIBLE);
        ViewHolder.deptView.setText("");
    }

    /**
     * A letter is the first character of the upper-cased, trimmed sortKey; anything below 'A',
     * such as digits or punctuation, and a missing or blank key become '#'. Callers pass isBot as
     * isStranger and isBotOrOfficial as isSeparator. When either is true, the header is hidden; it
     * is also hidden for the all-members entry and, with filterByDept, for buddies in the user's
     * departments.
     */
    public final void bindFirstCharHeader(int i, ViewHolder ViewHolder, Buddy buddy, boolean isStranger, boolean isSeparator) {
        if (this.showFirstCharHeader) {
            // First character of the previous row's sort key
            char c2 = 0;
            // c2 stays 0 for the first row, and when the row above is the all-members entry, a bot
            // or (with filterByDept) in the user's departments, so the current row always starts a
            // new section.
            if (i != 0) {
                Buddy buddy3 = this.displayBuddies.get(i - 1);
                if (!buddy3.isAllMembers && (!this.filterByDept || !buddy3.isInMyDepts(getContext()))) {
                    getContext();
                    if (!buddy3.isBot()) {
                        String previousKey = buddy3.sortKey;
                        if (previousKey != null && !TextUtils.isEmpty(previousKey.toUpperCase().trim())) {
                            c2 = previousKey.toUpperCase().trim().charAt(0);
                            if (c2 < 'A') {
                                c2 = '#';
                            }
                        } else {
                            c2 = '#';
                        }
                    }
                }
            }
            char c3 = '\0';
            // c3 stays '\0' only when both flags are true, and such a row is sent to the hide
            // branch before any comparison.
            if (!(isStranger && isSeparator)) {
                if (buddy.sortKey != null && !TextUtils.isEmpty(buddy.sortKey.toUpperCase().trim())) {
                    char charAt = buddy.sortKey.toUpperCase().trim().charAt(0);
                    if (charAt < 'A') {
                        c3 = '#';
                    } else {
                        c3 = charAt;
                    }
                } else {
                    c3 = '#';
                }
            }
            if (!buddy.isAllMembers && (!this.filterByDept || !buddy.isInMyDepts(getContext()))) {
                if (!isStranger && !isSeparator) {
                    // Same letter as the previous row: no header, unless the previous row is a bot
                    if (c3 <= c2 && (c3 != '#' || c2 == '#')) {
                        getContext();
                        boolean previousIsBot = false;
                        if (!buddy.isBot()) {
                            Buddy buddy2 = this.displayBuddies.get(i - 1);
                            getContext();
                            previousIsBot = buddy2.isBot();
                        }
                        if (!previousIsBot) {
                            // Only an inflated header (tag true) is hidden; a stub that was never
                            // inflated draws nothing.
                            if (((Boolean) ViewHolder.firstCharHead.getTag()).booleanValue()) {
                                ViewHolder.firstCharHead.setVisibility(View.GONE);
                            }
                            return;
                        }
                    }
                    // The first time a header is needed, the ViewStub is inflated and the field is
                    // replaced by the inflated view; later binds only toggle its visibility.
                    if (!((Boolean) ViewHolder.firstCharHead.getTag()).booleanValue()) {
                        View inflate = ((ViewStub) ViewHolder.firstCharHead).inflate();
                        ViewHolder.firstCharHead = inflate;
                        inflate.setTag(true);
                    } else {
                        ViewHolder.firstCharHead.setVisibility(View.VISIBLE);
                    }
                    ((TextView) ViewHolder.firstCharHead.findViewById(R.id.contact_first_char)).setText(String.valueOf(c3));
                    return;
                }
            }
            if (((Boolean) ViewHolder.firstCharHead.getTag()).booleanValue()) {
                ViewHolder.firstCharHead.setVisibility(View.GONE);
            }
        }
    }

    /**
     * The all-members entry shows "ALL". A buddy not yet in the local database, or a visible one
     * with an empty nickname, shows "loading..." and triggers downloadMember for its uid. Buddies
     * that are not visible get the invisible-sender text.
     */
    public final void bindName(ViewHolder ViewHolder, Buddy buddy) {
        if (buddy.isAllMembers) {
            ViewHolder.nameView.setText("ALL");
            return;
        }
        if (buddy.notInLocalDb) {
            ViewHolder.nameView.setText("loading...");
            String str = buddy.userId;
            Intrinsics.checkNotNullParameter(str, "uid");
            downloadMember(str);
            return;
        }
        if (buddy.isVisibleTo(getContext(), false)) {
            if (TextUtils.isEmpty(buddy.nickname)) {
                ViewHolder.nameView.setText("loading...");
                String str2 = buddy.userId;
                Intrinsics.checkNotNullParameter(str2, "uid");
                downloadMember(str2);
                return;
            }
            ViewHolder.nameView.setText(buddy.nickname);
            return;
        }
        ViewHolder.nameView.setText(R.string.message_sender_invisible);
    }

    /**
     * The icon is hidden when showOnlineIcon is off, when either flag is true (callers pass isBot
     * and isBotOrOfficial) or for the all-members entry. Any specialStatus other than -1 takes
     * priority: 1 gives status4 and any other value gives status3. Without one, onlineStatus 1
     * gives status1 and anything else gives status2.
     */
    public final void bindOnlineStatus(ViewHolder ViewHolder, Buddy buddy, boolean isSection, boolean isSeparator) {
        if (this.showOnlineIcon && !isSection && !buddy.isAllMembers && !isSeparator) {
            ViewHolder.onlineIcon.setVisibility(View.VISIBLE);
            boolean z = buddy.specialStatus != -1;
            ImageView imageView = ViewHolder.onlineIcon;
            if (z) {
                if (1 == buddy.specialStatus) {
                    imageView.setImageResource(R.drawable.icon_special_status4);
                    return;
                } else {
                    imageView.setImageResource(R.drawable.icon_special_status3);
                    return;
                }
            }
            // The current user always shows as online, whatever onlineStatus says.
            if (this.myUid.equals(buddy.userId)) {
                imageView.setImageResource(R.drawable.icon_special_status1);
                return;
            } else if (buddy.onlineStatus != 1) {
                imageView.setImageResource(R.drawable.icon_special_status2);
                return;
            } else {
                imageView.setImageResource(R.drawable.icon_special_status1);
                return;
            }
        }
        ViewHolder.onlineIcon.setVisibility(View.GONE);
    }

    /**
     * Status text longer than five characters is cut to five plus "...", so "Out of office" shows
     * as "Out o..."; empty text or showStatus off hides the view.
     */
    public final void bindStatus(ViewHolder ViewHolder, Buddy buddy) {
        TextView textView = ViewHolder.statusView;
        if (textView == null) {
            return;
        }
        if (!this.showStatus || TextUtils.isEmpty(buddy.getStatusText())) {
            textView.setVisibility(View.GONE);
            return;
        }
        String b = buddy.getStatusText();
        if (b.length() > 5) {
            b = b.substring(0, 5) + "...";
        }
        textView.setText(b);
        textView.setVisibility(View.VISIBLE);
    }

    /**
     * Views are looked up once. statusView and deptView may be null on a layout that lacks them,
     * which bindStatus and bindDeptName check. firstCharHead is not final because inflating the
     * stub replaces it.
     */
    public static class ViewHolder extends BaseViewHolder {
        public final ImageView avatar;
        public View firstCharHead;
        public final TextView deptView;
        public final ImageView onlineIcon;
        public final ImageView selectedIcon;
        public final TextView statusView;
        public final TextView nameView;

        public ViewHolder(View view) {
            super(view);
            this.avatar = (ImageView) view.findViewById(R.id.contact_photo);
            this.onlineIcon = (ImageView) view.findViewById(R.id.online_iv);
            this.selectedIcon = (ImageView) view.findViewById(R.id.img_selected);
            this.nameView = (TextView) view.findViewById(R.id.contact_name);
            this.statusView = (TextView) view.findViewById(R.id.status_tv);
            this.deptView = (TextView) view.findViewById(R.id.contact_dept);
            View findViewById = view.findViewById(R.id.contact_first_char_head);
            this.firstCharHead = findViewById;
            // The tag tells whether the header stub has been inflated yet
            if (findViewById != null) {
                findViewById.setTag(false);
            }
        }
    }
}
