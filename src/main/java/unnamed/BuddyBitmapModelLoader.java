package unnamed;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.TextUtils;

import com.bumptech.glide.Priority;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.Options;
import com.bumptech.glide.load.data.DataFetcher;
import com.bumptech.glide.load.model.ModelLoader;
import com.bumptech.glide.load.model.ModelLoaderFactory;
import com.bumptech.glide.load.model.MultiModelLoaderFactory;

import org.garrorio.wowtalkbiz.R;
import org.weldabex.api.Buddy;

public final class BuddyBitmapModelLoader implements ModelLoader<BuddyCacheKey2, Bitmap> {
    @Override
    public boolean handles(BuddyCacheKey2 model) {
        return TextUtils.isEmpty(model.buddy.avatarFile) || model.buddy.version <= 0;
    }

    @Override
    public ModelLoader.LoadData<Bitmap> buildLoadData(BuddyCacheKey2 model, int width, int height, Options options) {
        Buddy buddy = model.buddy;
        int resource = buddy.isNoticeMan() ? R.drawable.icon_48_notice
                : buddy.isBot() ? R.drawable.icon_48_bot : R.drawable.default_avatar_80;
        return new ModelLoader.LoadData<>(new BuddyCacheKey(model), new DefaultAvatarFetcher(resource));
    }

    public static final class DefaultAvatarFetcher implements DataFetcher<Bitmap> {
        public final int resource;

        public DefaultAvatarFetcher(int resource) {
            this.resource = resource;
        }

        @Override
        public void loadData(Priority priority, DataFetcher.DataCallback<? super Bitmap> callback) {
            callback.onDataReady(BitmapFactory.decodeResource(AppContext.getContext().getResources(), resource));
        }

        @Override
        public void cleanup() {
        }

        @Override
        public void cancel() {
        }

        @Override
        public Class<Bitmap> getDataClass() {
            return Bitmap.class;
        }

        @Override
        public DataSource getDataSource() {
            return DataSource.LOCAL;
        }
    }

    public static final class Factory implements ModelLoaderFactory<BuddyCacheKey2, Bitmap> {
        @Override
        public ModelLoader<BuddyCacheKey2, Bitmap> build(MultiModelLoaderFactory multiFactory) {
            return new BuddyBitmapModelLoader();
        }

        @Override
        public void teardown() {
        }
    }
}
