/*
 * Sets the sender and collapsed avatar images of a PttFloatingWindow, first to a placeholder
 * drawable and then, when possible, to a bitmap read from a file. For a group room the placeholder
 * is a group icon for temporary groups, or otherwise a company or organization icon, and a group
 * with no icon id stops at the placeholder. Without a group, the generic avatar drawable is used
 * instead. The file step needs a non-null path that DispatchAdapter.fileExists accepts and
 * decodeAvatar set to true. Both image views must already be assigned on the window, or a Kotlin
 * uninitialized-property exception is thrown.
 */
package unnamed;

import kotlin.jvm.internal.Intrinsics;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.widget.ImageView;

import org.weldabex.api.GroupChatRoom;
import org.garrorio.wowtalkbiz.R;

public final class AvatarUpdateTask implements Runnable {
    public final boolean hasGroup;
    public final GroupChatRoom room;
    public final PttFloatingWindow owner;
    public final String avatarPath;
    public final boolean decodeAvatar;

    public AvatarUpdateTask(boolean z, GroupChatRoom groupChatRoom, PttFloatingWindow pttFloatingWindow, String str, boolean z2) {
        this.hasGroup = z;
        this.room = groupChatRoom;
        this.owner = pttFloatingWindow;
        this.avatarPath = str;
        this.decodeAvatar = z2;
    }

    @Override // java.lang.Runnable
    public final void run() {
        PttFloatingWindow owner = this.owner;
        Intrinsics.checkNotNullParameter(owner, "this$0");
        GroupChatRoom groupChatRoom;
        // hasGroup alone is not enough: if the room is null, the generic person avatar branch
        // below runs instead.
        if (this.hasGroup && (groupChatRoom = this.room) != null) {
            if (groupChatRoom.isTempGroup) {
                ImageView imageView3 = owner.senderAvatarIv;
                if (imageView3 == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("avatar");
                    throw null;
                }
                imageView3.setImageResource(R.drawable.icon_48_group);
                ImageView imageView4 = owner.collapseAvatarIv;
                if (imageView4 == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("collapseAvatar");
                    throw null;
                }
                imageView4.setImageResource(R.drawable.icon_48_group);
            } else {
                ImageView imageView5 = owner.senderAvatarIv;
                if (imageView5 == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("avatar");
                    throw null;
                }
                // Both views get the same drawable; isCompany is called again for the collapsed
                // view rather than reusing t.
                boolean t = groupChatRoom.isCompany();
                imageView5.setImageResource(t ? R.drawable.icon_48_company : R.drawable.icon_48_organization);
                ImageView imageView6 = owner.collapseAvatarIv;
                if (imageView6 == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("collapseAvatar");
                    throw null;
                }
                imageView6.setImageResource(groupChatRoom.isCompany() ? R.drawable.icon_48_company : R.drawable.icon_48_organization);
            }
            // Without an icon id the group keeps its default drawable
            String iconId = groupChatRoom.getIconId();
            if (iconId == null || iconId.length() <= 0) {
                return;
            }
        } else {
            ImageView imageView = owner.senderAvatarIv;
            if (imageView == null) {
                Intrinsics.throwUninitializedPropertyAccessException("avatar");
                throw null;
            }
            imageView.setImageResource(R.drawable.icon_40_avatar2);
            ImageView imageView2 = owner.collapseAvatarIv;
            if (imageView2 == null) {
                Intrinsics.throwUninitializedPropertyAccessException("collapseAvatar");
                throw null;
            }
            imageView2.setImageResource(R.drawable.icon_40_avatar2);
        }
        String str = this.avatarPath;
        // If any of these three checks fails, the placeholder drawables set above stay in place.
        if (str == null || !DispatchAdapter.fileExists(str) || !this.decodeAvatar) {
            return;
        }
        BitmapProcessor processor = BitmapProcessor.getInstance();
        Bitmap bitmap = BitmapFactory.decodeFile(str);
        processor.getClass();
        // transform is called statically with 0.0f, and getClass above only touches the instance.
        // A null result ends the task with the placeholders kept.
        Bitmap rv = BitmapProcessor.transform(bitmap, 0.0f);
        if (rv == null) {
            return;
        }
        ImageView imageView7 = owner.senderAvatarIv;
        if (imageView7 == null) {
            Intrinsics.throwUninitializedPropertyAccessException("avatar");
            throw null;
        }
        // Each view gets its own toDisplayBitmap conversion of the same transformed bitmap.
        imageView7.setImageBitmap(BitmapHelper.toDisplayBitmap(rv));
        ImageView imageView8 = owner.collapseAvatarIv;
        if (imageView8 != null) {
            imageView8.setImageBitmap(BitmapHelper.toDisplayBitmap(rv));
        } else {
            Intrinsics.throwUninitializedPropertyAccessException("collapseAvatar");
            throw null;
        }
    }
}
