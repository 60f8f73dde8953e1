/*
 * Binds notes into a list where each row shows either a compact layout or a full layout, chosen by
 * the stored view_by preference. One note can be recorded as expanded, through expandedNoteId and
 * expandedHolder. convert reads the preference on each bind, restores or clears the expanded
 * state, loads the owner's avatar and name, and wires click listeners that report to the hosting
 * context, which is cast to NoteActionListener. animateExpand rotates the arrow to match the
 * section's state and, when asked, tells the context once the rotation ends. ViewHolder looks up
 * its views once, in its constructor.
 */
package org.garrorio.wowtalkbiz.sms.note;

import android.content.Context;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;

import java.util.ArrayList;

import net.cachapa.expandablelayout.ExpandableLayout;

import org.weldabex.api.AppPreferences;
import org.weldabex.api.Buddy;
import org.weldabex.api.Note;
import org.garrorio.wowtalkbiz.R;
import org.garrorio.wowtalkbiz.ui.LinearLayoutAsListView;

import unnamed.ActionClickListener2;
import unnamed.ClickActionListener3;
import unnamed.ActionClickListener7;
import com.chad.library.adapter.base.module.BaseLoadMoreModule;
import unnamed.BoardItemClickListener;
import unnamed.ChannelRegistry;
import unnamed.ClickActionListener2;
import unnamed.ClickDispatcher2;
import unnamed.DateTimeUtils;
import unnamed.GlideImageLoader;
import com.bumptech.glide.RequestManager;
import unnamed.ItemFactory;
import unnamed.LogUtils;
import unnamed.NoteLogListAdapter;
import unnamed.TaskHelper;

public class NoteAdapter extends BaseQuickAdapter<Note, NoteAdapter.ViewHolder> implements ItemFactory {

    /**
     * The hosting context is used for strings and image loading, and is cast to NoteActionListener
     * by the menu listeners and by the arrow animation's end callback.
     */
    public final Context context;
    public final RequestManager imageLoader;
    public final AppPreferences buddyManager;

    /**
     * True selects the full layout (expandView shown, defaultView hidden) and false the compact
     * one. convert overwrites it from the view_by preference on every bind, and
     * ExpandClickListener reads it to rebind the full-view log list.
     */
    public boolean viewByGrid = false;
    /**
     * The holder last expanded, kept alongside expandedNoteId; -1 and null mean no row is
     * expanded, and null alone means the expanded note is not bound to a holder.
     * ExpandClickListener sets both together.
     */
    public ViewHolder expandedHolder = null;
    /**
     * This only picks the sort label text in convert: true shows the edit-date string and false
     * the create-date string.
     */
    public boolean sortByEditDate = true;
    /**
     * convert compares each bound note's id with this value to decide whether the row opens in its
     * expanded state.
     */
    public long expandedNoteId = -1;


    public NoteAdapter(Context context,
                       RequestManager imageLoader, ArrayList<Note> noteList) {
        super(R.layout.listitem_note, noteList);
        this.context = context;
        this.imageLoader = imageLoader;
        buddyManager = AppPreferences.getInstance(context);
    }

    @Override
    public final long getItemId(int position) {
        return position;
    }

    @Override
    public final void convert(ViewHolder viewHolder, Note note) {
        // The layout position at bind time is captured by ExpandClickListener and also decides the
        // nav bar, which only position 0 shows.
        final int position = viewHolder.getLayoutPosition();

        // Because the preference is read on every bind, a changed view_by setting applies to each
        // row the next time it is bound.
        viewByGrid = AppPreferences.preferences.getBoolean("view_by", false);

        viewHolder.expandArrow.setOnClickListener(
                new ExpandClickListener(this, viewHolder, note, position));

        // This restores the recorded expanded note. The section opens without animation, and
        // expanded true with rotation 180 makes animateExpand take its 1 ms path, so the arrow
        // appears turned at once. This holder then becomes expandedHolder, since a recycled holder
        // may differ from the one recorded.
        if (expandedNoteId == note.id) {
            viewHolder.expandableLayout.setExpanded(true, false);
            viewHolder.expanded = true;
            viewHolder.rotation = 180F;

            animateExpand(viewHolder, position, false);
            expandedHolder = viewHolder;
        } else {
            // A recycled holder may still be open from another note, so it is closed without
            // animation and its arrow is reset. If the adapter still recorded this holder as
            // expanded, that record is dropped, so a later tap on another row does not toggle this
            // one.
            if (viewHolder.expandableLayout.isExpanded()) {
                viewHolder.expandableLayout.setExpanded(false, false);
            }
            viewHolder.expandArrow.clearAnimation();
            viewHolder.rotation = 0F;
            viewHolder.expanded = false;
            if (expandedHolder == viewHolder) {
                expandedHolder = null;
            }
        }

        viewHolder.defaultView.setOnClickListener(new ActionClickListener7(21, this, note));
        viewHolder.expandView.setOnClickListener(new ClickActionListener3(17, this, note));

        note.owner.displayed = true;

        // Exactly one of the two layouts is visible, and the avatar, name, time, title, content
        // and log views below are filled only in that layout.
        viewHolder.defaultView.setVisibility(
                viewByGrid ? View.GONE : View.VISIBLE);
        viewHolder.expandView.setVisibility(
                viewByGrid ? View.VISIBLE : View.GONE);
        // When the owner is not visible to this context, a null buddy is passed together with the
        // default avatar drawable, and the name shows the invisible-sender label.
        if (note.owner.isVisibleTo(context, false)) {
            context.getApplicationContext();
            GlideImageLoader.loadBuddyAvatarWithDefault(
                    imageLoader,
                    viewByGrid ? viewHolder.exAvatarIv : viewHolder.avatarIv,
                    true, note.owner, R.drawable.icon_40_avatar2);
            if (viewByGrid)
                viewHolder.exNameTv.setText(note.owner.getDisplayName());
            else
                viewHolder.nameTv.setText(note.owner.getDisplayName());
        } else {
            context.getApplicationContext();
            GlideImageLoader.loadBuddyAvatarWithDefault(
                    imageLoader,
                    viewByGrid ? viewHolder.exAvatarIv : viewHolder.avatarIv,
                    true, (Buddy) null, R.drawable.icon_40_avatar2);
            if (viewByGrid)
                viewHolder.exNameTv.setText(R.string.message_sender_invisible);
            else
                viewHolder.nameTv.setText(R.string.message_sender_invisible);
        }

        // The menu button and the full-view delete button appear only when the note's remark
        // equals the current uid, and the menu click listener is attached only in that case.
        if (AppPreferences.getUid().equals(note.remark)) {
            viewHolder.menuBtn.setVisibility(View.VISIBLE);
            viewHolder.exDeleteBtn.setVisibility(View.VISIBLE);
            viewHolder.menuBtn.setOnClickListener(new MenuClickListener(this, viewHolder, note));
        } else {
            viewHolder.menuBtn.setVisibility(View.GONE);
            viewHolder.exDeleteBtn.setVisibility(View.GONE);
        }

        int navBarVisibility = position == 0 ? View.VISIBLE : View.GONE;
        viewHolder.childNavBar.setVisibility(navBarVisibility);

        int sortStringId = !sortByEditDate ?
                R.string.chat_room_note_sort_create_date :
                R.string.chat_room_note_sort_edit_date;
        viewHolder.sortChange.setText(sortStringId);
        viewHolder.sortChangeLayout.setOnClickListener(new ActionClickListener2(this, 14));

        int viewIconId = viewByGrid ?
                R.drawable.icon_20_whole_list :
                R.drawable.icon_20_simple_list;
        viewHolder.viewChange.setBackgroundResource(viewIconId);
        viewHolder.viewChange.setOnClickListener(new ClickDispatcher2(this, 21));

        if (viewByGrid) { // 完整显示模式的初始化
            viewHolder.exTimeTv.setText(DateTimeUtils.formatChatTime(note.createTime));
            viewHolder.exTitleTv.setText(note.title);
            TaskHelper.newInstance(context).setLinkText(viewHolder.exNoteContentTv, note.content.trim());

            viewHolder.exEditBtn.setOnClickListener(new BoardItemClickListener(13, this, note));

            NoteLogListAdapter noteLogAdapter = new NoteLogListAdapter(context, note.logs);
            viewHolder.exLogLv.setListAdapter(noteLogAdapter);
            // The view-all label appears only when there are more than two log entries: three logs
            // show it, two or fewer hide it.
            viewHolder.exViewAllLogTv.setVisibility(
                    note.logs.size() <= 2 ? View.GONE : View.VISIBLE);
            viewHolder.exDeleteBtn.setOnClickListener(new ExMenuClickListener(this, viewHolder, note));
        } else {
            // 简略显示模式的初始化
            viewHolder.timeTv.setText(DateTimeUtils.formatChatTime(note.createTime));
            viewHolder.noteTitleTv.setText(note.title);
            // 使内容可链接
            TaskHelper.newInstance(context).setLinkText(viewHolder.noteContentTv, note.content.trim());
            viewHolder.editBtn.setOnClickListener(new ClickActionListener2(8, this, note));

            NoteLogListAdapter noteLogAdapter = new NoteLogListAdapter(context, note.logs);
            viewHolder.logLv.setListAdapter(noteLogAdapter);
            viewHolder.viewAllLogTv.setVisibility(
                    note.logs.size() <= 2 ? View.GONE : View.VISIBLE);
        }
    }

    @Override
    public final BaseLoadMoreModule create(BaseQuickAdapter baseQuickAdapter) {
        return ChannelRegistry.wrapAdapter(baseQuickAdapter);
    }

    /**
     * Rotates expandArrow about its centre from viewHolder.rotation to 180 if the section is
     * expanded, or to 0 if not, over 300 ms, and fillAfter keeps the final angle. When rotation is
     * already 180 and expanded is true, as convert sets them when restoring an open row, it
     * instead replays 0 to 180 in 1 ms so the arrow shows open at once. For example, a closed row
     * tapped open has rotation 0 and turns from 0 to 180 in 300 ms; at the end, rotation becomes
     * 180 and expanded is cleared.
     */
    public final void animateExpand(final ViewHolder viewHolder, final int position, final boolean animate) {
        final boolean expanded = viewHolder.expandableLayout.isExpanded();
        final float endV = expanded ? 180F : 0F;
        float startV = viewHolder.rotation;
        viewHolder.editBtn.getRotation();
        float toV = endV;
        int duration = 300;
        if (startV == 180.0F && viewHolder.expanded) {
            duration = 1;
            startV = 0.0F;
            toV = 180.0F;
        }
        RotateAnimation animation = new RotateAnimation(startV, toV,
                RotateAnimation.RELATIVE_TO_SELF, 0.5F, RotateAnimation.RELATIVE_TO_SELF, 0.5F);
        animation.setDuration(duration);
        animation.setFillAfter(true);
        viewHolder.expandArrow.startAnimation(animation);
        animation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationEnd(Animation animation) {
                // Only calls made with animate true report back, and they pass the position
                // captured when the call was made. The restore path in convert and the previous
                // holder in ExpandClickListener pass false.
                if (animate)
                    ((NoteActionListener) context).onExpandAnimationEnd(position);
                // Recording endV keeps the next call's start angle in step with the arrow, and
                // clearing expanded ends the one-time jump path.
                viewHolder.rotation = endV;
                if (viewHolder.expanded)
                    viewHolder.expanded = false;

            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }

            @Override
            public void onAnimationStart(Animation animation) {

            }
        });
    }

    public static class ViewHolder extends BaseViewHolder implements ExpandableLayout.OnExpansionUpdateListener {

        public final LinearLayout defaultView;
        public final TextView nameTv;
        public final ImageView avatarIv; // 头像
        public final ImageView menuBtn;
        public final TextView timeTv;
        public final TextView noteTitleTv;
        public final TextView noteContentTv;
        public final ImageView editBtn;
        public final LinearLayoutAsListView logLv;
        public final TextView viewAllLogTv; // 查看所有LOG

        public final LinearLayout expandView;
        public final ExpandableLayout expandableLayout;
        public final ImageView expandArrow;
        public final TextView exNameTv;
        public final ImageView exAvatarIv; // 头像
        public final TextView exTitleTv;
        public final TextView exTimeTv;
        public final ImageView exEditBtn;
        public final LinearLayoutAsListView exLogLv;
        public final TextView exViewAllLogTv; // 查看所有LOG
        public final TextView exNoteContentTv; // 正文
        public final ImageView exDeleteBtn;

        public final LinearLayout childNavBar; // view切换和排序nav bar都是只能在第一个项目出现
        public final ImageView viewChange;

        public final TextView sortChange; // 时间排序
        public final RelativeLayout sortChangeLayout; // 时间排序的Widget

        public float rotation; // 箭头旋转的角度, 180度为展开
        /**
         * convert sets this when it restores an open row, and the next arrow animation clears it
         * when it ends. While it is true and rotation is 180, animateExpand jumps instead of
         * animating.
         */
        public boolean expanded;

        public ViewHolder(View view) {
            super(view);
            LinearLayout rootLayout = view.findViewById(R.id.root_layout);
            nameTv = view.findViewById(R.id.name_tv);
            avatarIv = view.findViewById(R.id.avatar_iv);
            menuBtn = view.findViewById(R.id.menu_btn);
            timeTv = view.findViewById(R.id.time_tv);
            noteTitleTv = view.findViewById(R.id.note_title_tv);
            noteContentTv = view.findViewById(R.id.note_content_tv);
            View titleContentDivider = view.findViewById(R.id.title_content_divider);
            editBtn = view.findViewById(R.id.edit_btn);
            logLv = view.findViewById(R.id.log_lv);
            viewAllLogTv = view.findViewById(R.id.view_all_log_tv);


            ImageView sortChangeIv = view.findViewById(R.id.sort_change_ic);
            expandableLayout = view.findViewById(R.id.expandable_layout);
            // Because of this registration, every expansion update of this row's section is logged
            // by onExpansionUpdate.
            expandableLayout.setOnExpansionUpdateListener(this);
            expandArrow = view.findViewById(R.id.expand_arrow);
            expandView = view.findViewById(R.id.expand_view);
            defaultView = view.findViewById(R.id.default_view);
            exNameTv = view.findViewById(R.id.ex_name_tv);
            exAvatarIv = view.findViewById(R.id.ex_avatar_iv);
            exTitleTv = view.findViewById(R.id.ex_title_tv);
            exTimeTv = view.findViewById(R.id.ex_time_tv);
            exEditBtn = view.findViewById(R.id.ex_edit_btn);
            exLogLv = view.findViewById(R.id.ex_log_lv);
            exViewAllLogTv = view.findViewById(R.id.ex_view_all_log_tv);
            exNoteContentTv = view.findViewById(R.id.ex_note_content_tv);
            exDeleteBtn = view.findViewById(R.id.ex_delete_btn);

            childNavBar = view.findViewById(R.id.child_nav_bar);
            viewChange = view.findViewById(R.id.view_change);
            sortChange = view.findViewById(R.id.sort_change);
            sortChangeLayout = view.findViewById(R.id.sort_change_layout);
        }

        @Override
        public final void onExpansionUpdate(int state) {
            LogUtils.logWithPrefix(state, "State: ", "ExpandableLayout");
        }
    }

    /**
     * The hosting context must implement this interface: the menu listeners and animateExpand cast
     * the adapter's context to it, so any other context fails with a ClassCastException on those
     * calls.
     */
    public interface NoteActionListener {

        void onExpandAnimationEnd(int position);

        /**
         * isEx is true from the full-view delete button and false from the compact menu button,
         * and deleteBtn is the view of the tapped button.
         */
        void onMenuClick(ImageView deleteBtn, Note note, Boolean isEx);

        void onAddNote();

        void onSortChanged();

        void onNoteView(Note note);

        void onNoteDelete(Note note);

    }
}
