/*
 * List adapter that shows selected contacts as avatars, followed by one trailing cell with the
 * selection count. The trailing position is always contacts.size(). With three contacts, getCount
 * is 4: positions 0–2 load avatars and position 3 shows "3". Each contact is drawn by its runtime
 * type (Buddy, ExtBuddy, or otherwise GroupChatRoom) through GlideImageLoader. Row views are
 * recycled through a ViewHolder stored as the view's tag.
 */
package unnamed;

import com.bumptech.glide.RequestManager;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import org.weldabex.api.Buddy;
import org.weldabex.api.ExtBuddy;
import org.weldabex.api.GroupChatRoom;
import org.weldabex.ui.msg.RoundedImageViewOld;
import org.garrorio.wowtalkbiz.R;
import org.garrorio.wowtalkbiz.model.IContact;

public final class SelectedContactAdapter extends BaseAdapter {

    public final Context appContext;
    public final List<? extends IContact> contacts;
    public final RequestManager listener;

    public SelectedContactAdapter(Context context, RequestManager listener, ArrayList contacts) {
        // Only the application context is kept, and it is also used for inflation and visibility
        // checks.
        this.appContext = context.getApplicationContext();
        this.listener = listener;
        this.contacts = contacts;
    }

    @Override
    public final int getCount() {
        // The extra slot is the count cell. An empty list still gives 1, and that cell shows "0".
        return contacts.size() + 1;
    }

    @Override
    public final Object getItem(int position) {
        // The count cell has no item behind it, so it yields null.
        if (position == getCount() - 1) {
            return null;
        }
        return contacts.get(position);
    }

    @Override
    public final long getItemId(int position) {
        return position;
    }

    @Override
    public final View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        Context context = appContext;
        if(convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.listitem_selected_contact, parent, false);
            holder = new ViewHolder();
            holder.countView = (TextView) convertView.findViewById(R.id.selected_count_tv);
            holder.avatarView = convertView.findViewById(R.id.avatar_iv);
            convertView.setTag(holder);
        }
        else {
            holder = (ViewHolder) convertView.getTag();
        }

        // Each bind installs a fresh no-op listener, making the avatar clickable while doing
        // nothing on click.
        holder.avatarView.setOnClickListener(new NoOpClickListener());
        // Both views have their visibility set in each branch, because a recycled row may have
        // last shown the other kind of cell.
        if (position == getCount() - 1) {
            holder.avatarView.setVisibility(View.GONE);
            holder.countView.setVisibility(View.VISIBLE);
            holder.countView.setText(String.valueOf(contacts.size()));

        } else {
            holder.avatarView.setVisibility(View.VISIBLE);
            holder.countView.setVisibility(View.GONE);
            IContact c = contacts.get(position);
            RequestManager requestManager = listener;
            if(c instanceof Buddy) {
                Buddy buddy  = (Buddy)c;
                buddy.displayed = true;
                // A buddy with an empty userId, or one not visible in this context, becomes null,
                // so the loader falls back to the default drawable.
                buddy = !TextUtils.isEmpty(buddy.userId) && buddy.isVisibleTo(context, false) ? buddy : null;
                // External buddies get avatar6. Every other case, including a null buddy, gets
                // avatar2.
                int drawableResId = buddy!=null&&buddy.isExternal() ? R.drawable.icon_40_avatar6 : R.drawable.icon_40_avatar2;
                if(buddy != null && buddy.isOfficialAccount()) {
                    GlideImageLoader.loadEmployeeServicesIcon(requestManager, holder.avatarView, buddy.userId);
                }
                else {
                    GlideImageLoader.loadBuddyAvatarWithDefault(requestManager, holder.avatarView, true, buddy, drawableResId);
                }
            }
            else if(c instanceof ExtBuddy) {
                GlideImageLoader.loadExternalContactAvatar(requestManager, holder.avatarView, (ExtBuddy) c);
            }
            else {
                // Any contact that is neither Buddy nor ExtBuddy is cast here, and another type
                // throws ClassCastException.
                GroupChatRoom chatRoom = (GroupChatRoom)c;
                if(chatRoom.isEmployeeServices(context)) {
                    // This icon is loaded through Glide bound to the application context, not
                    // through the supplied RequestManager.
                    GlideImageLoader.loadEmployeeServicesIcon(com.bumptech.glide.Glide.with(context), holder.avatarView, chatRoom.groupID);
                }
                else {
                    RoundedImageViewOld imageView  = holder.avatarView;
                    if(imageView != null) {
                        GlideImageLoader.loadGroupAvatar(requestManager, imageView, chatRoom);
                    }
                }
            }
        }
        return convertView;
    }

    /**
     * Caches the two child views of a row so rebinding skips findViewById.
     */
    public static final class ViewHolder {
        public RoundedImageViewOld avatarView;
        public TextView countView;
    }
}
