/*
 * Shows one row per contact name in a RecyclerView, looking up each name's Buddy in the
 * ChatDatabase at bind time to fill in name, department, status text, a status icon and an avatar.
 * The constructor fetches the database, a Glide request manager and the list of direct departments
 * once, and every bind reuses them. Names with no buddy get blank text and the default avatar.
 * removeStaleEntries uses a similar lookup to filter a JSON array of names in place.
 */
package unnamed;

import com.bumptech.glide.RequestManager;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;

import android.view.LayoutInflater;
import android.content.Context;
import android.text.Html;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.Iterator;

import org.weldabex.api.Buddy;
import org.weldabex.api.ChatDatabase;
import org.weldabex.api.GroupChatRoom;
import org.garrorio.wowtalkbiz.R;

public final class DailyConfirmationAdapter extends RecyclerView.Adapter {

    /**
     * Indexed by adapter position. getItemCount reports its size, so it must hold every name a
     * bound row can ask for.
     */
    public ArrayList<String> contactNames;
    public final Context context;
    public final RequestManager glideRequests;
    public final ChatDatabase accountService;
    /**
     * Fetched once in the constructor and passed to getDirectDeptNames on every bind, so
     * department changes made later are not picked up by this adapter.
     */
    public final ArrayList<GroupChatRoom> groupChatRooms;

    public static final class DailyConfirmationViewHolder extends RecyclerView.ViewHolder {
        public final TextView contactNameView;
        public final ImageView avatarView;
        public final TextView departmentView;
        public final ImageView onlineIconView;
        public final TextView statusTextView;

        public DailyConfirmationViewHolder(View view) {
            super(view);
            this.avatarView = (ImageView) view.findViewById(R.id.icon_avatar);
            this.contactNameView = (TextView) view.findViewById(R.id.daily_confirm_contact_name);
            TextView statusTextView = (TextView) view.findViewById(R.id.daily_confirm_status_text);
            this.departmentView = (TextView) view.findViewById(R.id.daily_user_department);
            this.onlineIconView = (ImageView) view.findViewById(R.id.online_iv);
            this.statusTextView = (TextView) view.findViewById(R.id.status_tv);
        }
    }

    public DailyConfirmationAdapter(Context context, ArrayList<String> arrayList) {
        this.context = context;
        this.contactNames = arrayList;
        // Image requests made through this manager follow the lifecycle of the given context.
        this.glideRequests = com.bumptech.glide.Glide.with(context);
        this.accountService = ChatDatabase.getInstance(context);
        this.groupChatRooms = accountService.getDirectDepts();
    }

    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.listitem_daily_confirmation_status, viewGroup, false);
        return new DailyConfirmationViewHolder(view);
    }

    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        DailyConfirmationViewHolder holder = (DailyConfirmationViewHolder) viewHolder;
        // Rows are looked up by name at bind time, so a name with no local Buddy yields the blank
        // row below.
        String contactName = contactNames.get(position);
        // When no buddy is found, the text views and status icon are cleared and only the
        // default avatar is set below.
        Buddy buddy = accountService.getBuddy(contactName);

        if (buddy != null) {
            String formattedName = BuddyProfileLauncher.formatDisplayName(context, contactName, buddy);
            holder.contactNameView.setText(Html.fromHtml(formattedName));
            // Only the second part of the returned pair is shown, as the department text.
            holder.departmentView.setText((CharSequence) accountService.getDirectDeptNames(buddy.userId, groupChatRooms).second);
            holder.statusTextView.setText(buddy.getStatusText());

            // -1 means the buddy has no special status
            boolean isSpecialStatus = buddy.specialStatus != -1;
            ImageView statusIcon = holder.onlineIconView;

            // Special status wins over online status. For example, specialStatus 1 gives
            // icon_special_status4 and specialStatus 0 gives icon_special_status3. With
            // specialStatus -1, onlineStatus 1 gives icon_special_status1 and any other value
            // gives icon_special_status2.
            if (isSpecialStatus) {
                statusIcon.setImageResource(buddy.specialStatus == 1
                        ? R.drawable.icon_special_status4
                        : R.drawable.icon_special_status3);
            } else {
                statusIcon.setImageResource(buddy.onlineStatus == 1
                        ? R.drawable.icon_special_status1
                        : R.drawable.icon_special_status2);
            }
        } else {
            // Holders are recycled, so every view is cleared here; otherwise a row would keep the
            // previous contact's text and icon.
            holder.contactNameView.setText("");
            holder.departmentView.setText("");
            holder.statusTextView.setText("");
            holder.onlineIconView.setImageDrawable(null);
        }

        // A deleted buddy keeps the text set above but always gets the default avatar and skips
        // the visibility check.
        if (buddy == null || buddy.hasDeleted) {
            holder.avatarView.setImageResource(R.drawable.icon_40_avatar2);
            return;
        }

        if (buddy.isVisibleTo(context, false)) {
            if (holder.avatarView != null) {
                // Clears any background left on a recycled avatar view before the image is loaded.
                holder.avatarView.setBackgroundDrawable(null);
                buddy.displayed = true;
                // External buddies fall back to a different default image while the avatar loads
                // or if it fails.
                int defaultAvatar = buddy.isExternal()
                        ? R.drawable.icon_40_avatar6
                        : R.drawable.icon_40_avatar2;
                GlideImageLoader.loadBuddyAvatarWithDefault(
                        glideRequests,
                        holder.avatarView,
                        true,
                        buddy,
                        defaultAvatar
                );
            }
        } else {
            // A buddy that fails the visibility check is shown with the default avatar and no
            // loaded image.
            holder.avatarView.setImageResource(R.drawable.icon_40_avatar2);
        }
    }

    /**
     * Removes from the given array every name whose buddy is missing, deleted or fails
     * isVisibleToMe, editing the array itself. contactNames and the shown rows change only if the
     * caller applies the result.
     */
    public final void removeStaleEntries(JsonArray contacts) {
        Iterator<JsonElement> iterator = contacts.iterator();
        while (iterator.hasNext()) {
            // Each element is read as a string name, and the removal goes through the iterator so
            // the walk stays valid.
            String contactName = iterator.next().getAsString();
            Buddy buddy = accountService.getBuddy(contactName);

            if (buddy == null || buddy.hasDeleted || !buddy.isVisibleToMe(context)) {
                iterator.remove();
            }
        }
    }

    @Override
    public final int getItemCount() {
        return contactNames.size();
    }
}
