package unnamed;

import android.text.TextUtils;

import java.io.InputStream;

import org.weldabex.api.GroupChatRoom;

/**
 * Loads group avatars. Each load is keyed by GroupAvatarCacheKey and fetched by
 * GroupAvatarFetcher.
 */
public final class GroupAvatarLoader implements ModelLoader {
    @Override
    public final boolean handles(Object obj) {
        GroupChatRoom room = ((GroupAvatarKey) obj).room;
        // Only groups that have an id and an avatar key of the kind they use.
        return (!TextUtils.isEmpty(room.groupID)
                && ((room.usesAlternateAvatar()
                        && !TextUtils.isEmpty(room.getAlternateAvatarKey()))
                        || (!room.usesAlternateAvatar()
                                && !TextUtils.isEmpty(room.getAvatarKey()))));
    }

    @Override
    public final ModelLoader.LoadData buildLoadData(Object obj, int i, int i2, Options2 options2) {
        // obj must be a GroupAvatarKey, otherwise a ClassCastException is thrown.
        GroupAvatarKey groupAvatarKey = (GroupAvatarKey) obj;

        GroupAvatarCacheKey cacheKey = new GroupAvatarCacheKey(groupAvatarKey);
        GroupAvatarFetcher groupAvatarFetcher = new GroupAvatarFetcher();
        // The fetcher gets only the room, while the cache key wraps the whole key.
        groupAvatarFetcher.room = groupAvatarKey.room;

        return new ModelLoader.LoadData<>(cacheKey, groupAvatarFetcher);
    }

    /**
     * Each call returns a new loader; the registry is not used.
     */
    public static final class Factory
            implements ArgumentResolver<GroupAvatarKey, InputStream> {
        @Override
        public final ModelLoader<GroupAvatarKey, InputStream> projectionFor(ModelLoaderRegistry modelLoaderRegistry) {
            return new GroupAvatarLoader();
        }
    }
}
