/*
 * Plugs GroupAvatarKey into Glide as a model that loads to an InputStream. Glide calls handles
 * first to filter keys. For an accepted key, buildLoadData pairs a GroupAvatarCacheKey built from
 * the key with a GroupAvatarFetcher that holds the key's room. The Factory returns a new loader on
 * each build call.
 */
package unnamed;

import android.text.TextUtils;

import java.io.InputStream;

import com.bumptech.glide.load.Options;
import com.bumptech.glide.load.model.ModelLoader;
import com.bumptech.glide.load.model.ModelLoaderFactory;
import com.bumptech.glide.load.model.MultiModelLoaderFactory;

import org.weldabex.api.GroupChatRoom;

public final class GroupAvatarLoader implements ModelLoader<GroupAvatarKey, InputStream> {
    @Override
    public final boolean handles(GroupAvatarKey obj) {
        GroupChatRoom room = obj.room;
        // Only groups that have an id and an avatar key of the kind they use.
        return (!TextUtils.isEmpty(room.groupID)
                && ((room.usesAlternateAvatar()
                        && !TextUtils.isEmpty(room.getAlternateAvatarKey()))
                        || (!room.usesAlternateAvatar()
                                && !TextUtils.isEmpty(room.getAvatarKey()))));
    }

    /**
     * Width, height and options are ignored, and the cache key is built from the GroupAvatarKey
     * alone, so a group gets the same cache key at any size.
     */
    @Override
    public final ModelLoader.LoadData<InputStream> buildLoadData(GroupAvatarKey groupAvatarKey, int i, int i2,
                                                                 Options options2) {

        GroupAvatarCacheKey cacheKey = new GroupAvatarCacheKey(groupAvatarKey);
        GroupAvatarFetcher groupAvatarFetcher = new GroupAvatarFetcher();
        groupAvatarFetcher.room = groupAvatarKey.room;

        return new ModelLoader.LoadData<>(cacheKey, groupAvatarFetcher);
    }

    public static final class Factory
            implements ModelLoaderFactory<GroupAvatarKey, InputStream> {
        @Override
        public final ModelLoader<GroupAvatarKey, InputStream> build(MultiModelLoaderFactory modelLoaderRegistry) {
            return new GroupAvatarLoader();
        }

        /**
         * Nothing to release, since the loader holds no state.
         */
        @Override
        public final void teardown() {
        }
    }
}
