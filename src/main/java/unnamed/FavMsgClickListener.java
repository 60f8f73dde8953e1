/*
 * Click handler for FavMsgActivity whose action picks what the favorite message opens: 0 shows its
 * photo in ImageViewActivity, and any other value starts FavoriteVideoPlayActivity with the
 * message bundle. Both paths first call disableClickTemporarily on the view and require the
 * activity's mPrefUtil and mFavoriteMsgEntity to be initialized. Both also stop with an "operation
 * forbidden by admin" toast when AppPreferences does not allow the media type.
 */
package unnamed;

import kotlin.jvm.internal.Intrinsics;

import android.content.Intent;
import android.view.View;

import java.util.ArrayList;

import org.weldabex.api.AppPreferences;
import org.weldabex.api.WPhoto;
import org.weldabex.ui.ImageViewActivity;
import org.garrorio.wowtalkbiz.R;
import org.garrorio.wowtalkbiz.me.FavMsgActivity;
import org.garrorio.wowtalkbiz.me.FavoriteVideoPlayActivity;
import org.garrorio.wowtalkbiz.sms.FavoriteMsgEntity;

public final class FavMsgClickListener implements View.OnClickListener {
    /**
     * 0 selects the photo path; every other value selects the video path.
     */
    public final int action;
    public final FavMsgActivity activity;

    public FavMsgClickListener(FavMsgActivity favMsgActivity, int i) {
        this.action = i;
        this.activity = favMsgActivity;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        switch (this.action) {
            case 0:
                int i = FavMsgActivity.DEFAULT_CODE;
                FavMsgActivity activity = this.activity;
                Intrinsics.checkNotNullParameter(activity, "this$0");
                ViewTextHelper.disableClickTemporarily(view);
                // mPrefUtil is only checked for initialization here; the permission itself is read
                // through the static AppPreferences call.
                if (activity.mPrefUtil == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("mPrefUtil");
                    throw null;
                }
                if (!AppPreferences.isMediaIpAllowed(FileType.PHOTO)) {
                    ToastUtils.showToast(activity, R.string.operation_forbidden_by_admin);
                    return;
                }
                FavoriteMsgEntity favoriteMsgEntity = activity.mFavoriteMsgEntity;
                if (favoriteMsgEntity == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("mFavoriteMsgEntity");
                    throw null;
                }
                ChatMessage3 chatMessage32 = favoriteMsgEntity.message;
                WPhoto wPhoto = new WPhoto();
                wPhoto.thumbFileId = chatMessage32.getThumbnailCloudId();
                wPhoto.localThumbnailPath = chatMessage32.thumbPath;
                String str2 = chatMessage32.mediaPath;
                wPhoto.fileId = chatMessage32.getCloudFileId();
                // A media path that isFileUtils.isCachePath rejects is replaced by
                // getOrGenerateMediaPath's value before it becomes localPath.
                if (!FileUtils.isCachePath(str2)) {
                    str2 = chatMessage32.getOrGenerateMediaPath();
                }
                wPhoto.localPath = str2;
                wPhoto.setExtension(String.valueOf(chatMessage32.uniqueKey));
                ChatMessage3.PhotoContent photoInfo = chatMessage32.getPhotoInfo();
                // Without photo info, cropWidth, cropHeight and description keep WPhoto's
                // defaults.
                if (photoInfo != null) {
                    wPhoto.cropWidth = photoInfo.width;
                    wPhoto.cropHeight = photoInfo.height;
                    // The description carries the photo's size as text; for example, a size of
                    // 2048 becomes "2048".
                    wPhoto.description = String.valueOf(photoInfo.size);
                }
                ArrayList arrayList = new ArrayList();
                arrayList.add(wPhoto);
                int i2 = ImageViewActivity.REQUEST_CODE;
                // The viewer receives a list holding only this one photo.
                ImageViewActivity.launch(activity, 0, arrayList, 5, ChatSessionType.OTHER, 0, true);
                return;
            default:
                int i3 = FavMsgActivity.DEFAULT_CODE;
                FavMsgActivity activity2 = this.activity;
                Intrinsics.checkNotNullParameter(activity2, "this$0");
                ViewTextHelper.disableClickTemporarily(view);
                if (activity2.mPrefUtil == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("mPrefUtil");
                    throw null;
                }
                if (!AppPreferences.isMediaIpAllowed(FileType.VIDEO)) {
                    ToastUtils.showToast(activity2, R.string.operation_forbidden_by_admin);
                    return;
                }
                Intent intent = new Intent(activity2, (Class<?>) FavoriteVideoPlayActivity.class);
                FavoriteMsgEntity favoriteMsgEntity2 = activity2.mFavoriteMsgEntity;
                if (favoriteMsgEntity2 != null) {
                    // The whole message is passed as a bundle under the "message" extra, so the
                    // player gets the message content rather than just an id.
                    intent.putExtra("message", favoriteMsgEntity2.message.toBundle());
                    activity2.startActivity(intent);
                    return;
                } else {
                    Intrinsics.throwUninitializedPropertyAccessException("mFavoriteMsgEntity");
                    throw null;
                }
        }
    }
}
