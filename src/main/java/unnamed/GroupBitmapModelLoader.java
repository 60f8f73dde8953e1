/*
 * A Glide loader that draws the built-in default avatar for groups that have no icon id. Rooms
 * with an icon id are left to other loaders. The cache key pairs the group id with its icon id, so
 * the image is keyed again when the icon changes.
 */
package unnamed;

import android.graphics.Bitmap;
import android.text.TextUtils;

import com.bumptech.glide.load.Options;
import com.bumptech.glide.load.model.ModelLoader;
import com.bumptech.glide.load.model.ModelLoaderFactory;
import com.bumptech.glide.load.model.MultiModelLoaderFactory;

import org.garrorio.wowtalkbiz.R;
import org.weldabex.api.GroupChatRoom;

public final class GroupBitmapModelLoader implements ModelLoader<GroupAvatarKey, Bitmap> {
    @Override
    public boolean handles(GroupAvatarKey model) {
        // TextUtils.isEmpty treats a null icon id as empty too, so such rooms are handled here.
        return TextUtils.isEmpty(model.room.getIconId());
    }

    @Override
    public ModelLoader.LoadData<Bitmap> buildLoadData(GroupAvatarKey model, int width, int height, Options options) {
        GroupChatRoom room = model.room;
        // Temporary groups get the group icon, company groups the company icon, and all others the
        // organization icon.
        int resource = room.isTempGroup ? R.drawable.icon_48_group
                : room.isCompanyGroup() ? R.drawable.icon_48_company : R.drawable.icon_48_organization;
        return new ModelLoader.LoadData<>(new GroupAvatarCacheKey(model),
                new BuddyBitmapModelLoader.DefaultAvatarFetcher(resource));
    }

    /**
     * The loader keeps no state, so build returns a new one each time and teardown has nothing to
     * release.
     */
    public static final class Factory implements ModelLoaderFactory<GroupAvatarKey, Bitmap> {
        @Override
        public ModelLoader<GroupAvatarKey, Bitmap> build(MultiModelLoaderFactory multiFactory) {
            return new GroupBitmapModelLoader();
        }

        @Override
        public void teardown() {
        }
    }
}
