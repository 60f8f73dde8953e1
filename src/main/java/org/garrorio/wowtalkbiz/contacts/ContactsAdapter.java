/*
 * Binds favourite contacts, buddies and group chat rooms, into rows of the
 * listitme_favorite_contact layout through BaseQuickAdapter. convert loads the avatar through
 * Glide, sets the name, shows a status icon for buddies or a chevron for groups, and attaches a
 * ContactClickHandler that routes taps through listener. selectedPosition marks the single row
 * whose favourite title header is visible; the fragment sets it when data loads.
 */
package org.garrorio.wowtalkbiz.contacts;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;

import java.util.List;

import org.weldabex.api.AppPreferences;
import org.weldabex.api.Buddy;
import org.weldabex.api.GroupChatRoom;
import org.garrorio.wowtalkbiz.R;
import org.garrorio.wowtalkbiz.model.IContact;

import unnamed.GlideImageLoader;
import com.bumptech.glide.RequestManager;
import unnamed.MultiTypeDispatcher;

public class ContactsAdapter extends BaseQuickAdapter<IContact, ContactsAdapter.ViewHolder> {
    public final Context context;
    public final RequestManager requestManager;
    /**
     * May be null, in which case ContactClickHandler ignores taps.
     */
    public final ContactClickListener listener;
    /**
     * Index compared against each row's adjusted position in convert; -1 matches no row, so no
     * title is shown.
     */
    public int selectedPosition = -1;

    /**
     * Marker type with no methods; ContactClickHandler casts the instance to CallbackDispatcher5
     * to reach the fragment.
     */
    public interface ContactClickListener {
    }

    public ContactsAdapter(Context context, RequestManager requestManager, List<IContact> contacts, ContactClickListener contactClickHandler, AppPreferences account) {
        super(R.layout.listitme_favorite_contact, contacts);
        this.context = context;
        context.getApplicationContext();
        this.requestManager = requestManager;
        this.listener = contactClickHandler;
    }

    @Override // com.chad.library.adapter.base.BaseQuickAdapter
    public final void convert(ViewHolder holder, IContact item) {
        // Subtracts 1 from the layout position when U() returns true; for example, layout position
        // 3 then becomes 2 before it is compared with selectedPosition.
        int pos = holder.getLayoutPosition() - (this.U() ? 1 : 0);
        holder.favoriteTitleLayout.setVisibility(this.selectedPosition == pos ? View.VISIBLE : View.GONE);
        if (item instanceof Buddy) {
            Buddy c = (Buddy) item;
            GlideImageLoader.loadBuddyAvatar(this.requestManager, holder.avatarIv, c);
            boolean isOnline = c.onlineStatus == 1;
            holder.nameTv.setText(c.getDisplayName());
            // The indicator is hidden for online buddies (onlineStatus 1) and shown for all
            // others, though its image is still chosen below.
            holder.onlineIv.setVisibility(isOnline ? View.GONE : View.VISIBLE);

            // A specialStatus other than -1 takes precedence: 1 picks status4 and any other value
            // picks status3.
            if (c.specialStatus != -1) {// 特殊状态
                if (1 == c.specialStatus) {
                    holder.onlineIv.setImageResource(R.drawable.icon_special_status4);
                } else {
                    holder.onlineIv.setImageResource(R.drawable.icon_special_status3);
                }
            } else {
                // With no special status, a buddy whose userId equals readStoredValue gets
                // status1; otherwise offline buddies get status2 and online ones status1.
                if (MultiTypeDispatcher.readStoredValue(context).equals(c.userId)) {
                    holder.onlineIv.setImageResource(R.drawable.icon_special_status1);
                } else if (c.onlineStatus != 1) {
                    holder.onlineIv.setImageResource(R.drawable.icon_special_status2);
                } else {
                    holder.onlineIv.setImageResource(R.drawable.icon_special_status1);
                }
            }

            // INVISIBLE keeps the chevron's space on buddy rows so names line up with group rows,
            // which show it.
            holder.chevronIv.setVisibility(View.INVISIBLE);
        } else if (item instanceof GroupChatRoom) {
            GroupChatRoom c = (GroupChatRoom) item;
            GlideImageLoader.loadGroupAvatar(this.requestManager, holder.avatarIv, c);
            holder.onlineIv.setVisibility(View.GONE);
            holder.nameTv.setText(c.groupName);
            holder.chevronIv.setVisibility(View.VISIBLE);
        } else {
            // For other contact types only the status icon is touched.
            holder.onlineIv.setVisibility(View.GONE);
        }
        // A new handler per bind captures this item, so a recycled row taps through to the contact
        // it currently shows.
        ContactClickHandler clickHandler = new ContactClickHandler(this, item);
        holder.layout.setOnClickListener(clickHandler);
    }

    /**
     * Looks up each row's views once by id, so convert does not search the view tree on every
     * bind.
     */
    public static class ViewHolder extends BaseViewHolder {
        public final View layout;
        public final View favoriteTitleLayout;
        public final ImageView avatarIv;
        public final ImageView onlineIv;
        public final TextView nameTv;
        public final ImageView chevronIv;

        public ViewHolder(View itemView) {
            super(itemView);
            layout = itemView.findViewById(R.id.layout);
            favoriteTitleLayout = itemView.findViewById(R.id.favorite_title_layout);
            avatarIv = itemView.findViewById(R.id.avatar_iv);
            onlineIv = itemView.findViewById(R.id.online_iv);
            nameTv = itemView.findViewById(R.id.name_tv);
            chevronIv = itemView.findViewById(R.id.chevron_iv);
            RelativeLayout imageLayout = itemView.findViewById(R.id.item_view);
        }
    }
}
