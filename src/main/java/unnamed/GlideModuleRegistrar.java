/*
 * Registers two stream loaders with Glide, one for ModelData and one for UrlModel, each loading an
 * InputStream. append adds them after any loaders already registered for those types.
 */
package unnamed;

import android.content.Context;

import com.bumptech.glide.Glide;

import java.io.InputStream;

public final class GlideModuleRegistrar extends GlideModule {
    @Override
    public final void registerComponents(Context context, Glide glide, Registry registry) {
        registry.append(ModelData.class, InputStream.class, (ModelLoaderFactory)(new ModelLoaderImpl.Factory()));
        registry.append(UrlModel.class, InputStream.class, (ModelLoaderFactory)(new UrlStreamModelLoader.Factory()));
    }
}
