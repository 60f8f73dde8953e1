package unnamed;

import android.content.ContentResolver;
import android.content.res.AssetFileDescriptor;
import android.net.Uri;
import android.os.ParcelFileDescriptor;

import java.io.InputStream;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

/**
 * Loads resources from {@link android.net.Uri Uris} using a
 * {@link UriFetcherFactory UriFetcherFactory}.
 *
 * @param <Data> The type of data that will be retrieved for {@link android.net.Uri Uris}.
 */
public final class UriModelLoader<Data> implements ModelLoader {
    /**
     * Only file, content and android.resource Uris are handled. Any other scheme, or a Uri with no
     * scheme, makes handles return false.
     */
    public static final Set<String> SUPPORTED_SCHEMES =
            Collections.unmodifiableSet(
                    new HashSet<>(
                            Arrays.asList(
                                    ContentResolver.SCHEME_FILE, ContentResolver.SCHEME_CONTENT,
                                    ContentResolver.SCHEME_ANDROID_RESOURCE)));
    public final UriFetcherFactory<Data> uriFetcherFactory;

    public UriModelLoader(UriFetcherFactory<Data> factory) {
        this.uriFetcherFactory = factory;
    }

    @Override
    public final boolean handles(Object model) {
        Uri uri = (Uri) model;
        return SUPPORTED_SCHEMES.contains(uri.getScheme());
    }

    @Override
    public final ModelLoader.LoadData buildLoadData(Object model, int width, int height,
                                     EncodeParams options) {
        Uri uri = (Uri) model;
        return new ModelLoader.LoadData<>(new ObjectKey(uri),
                uriFetcherFactory.createFetcher(uri));
    }

    /**
     * Interface that generates a {@link DataFetcher} for a given {@link android.net.Uri Uri}.
     *
     * @param <Data> The type of data that will be retrieved from {@link android.net.Uri Uris}.
     */
    public interface UriFetcherFactory<Data> {
        /**
         * Called on every buildLoadData, so each load gets its own fetcher.
         */
        DataFetcher<Data> createFetcher(Uri uri);
    }

    /**
     * Factory for loading {@link InputStream InputStreams} from {@link android.net.Uri Uris}.
     */
    public static final class InputStreamLoaderFactory implements ArgumentResolver<Uri, InputStream>,
            UriFetcherFactory<InputStream> {
        public final ContentResolver contentResolver;

        public InputStreamLoaderFactory(ContentResolver contentResolver) {
            this.contentResolver = contentResolver;
        }

        @Override
        public final ModelLoader<Uri, InputStream> projectionFor(MultiFactoryContext multiFactory) {
            return new UriModelLoader<>(this);
        }

        @Override
        public final DataFetcher<InputStream> createFetcher(Uri uri) {
            // Streams are opened by the fetcher, not here, so no stream exists until a load runs.
            return new InputStreamFetcher(contentResolver, uri);
        }
    }

    /**
     * Factory for loading {@link ParcelFileDescriptor ParcelFileDescriptors} from {@link android.net.Uri Uris}.
     */
    public static final class FileDescriptorLoaderFactory implements ArgumentResolver<Uri, ParcelFileDescriptor>,
            UriFetcherFactory<ParcelFileDescriptor> {
        public final ContentResolver contentResolver;

        public FileDescriptorLoaderFactory(ContentResolver contentResolver) {
            this.contentResolver = contentResolver;
        }

        @Override
        public final ModelLoader<Uri, ParcelFileDescriptor> projectionFor(MultiFactoryContext multiFactory) {
            // Each call returns a new loader that shares this factory and its ContentResolver.
            return new UriModelLoader<>(this);
        }

        @Override
        public final DataFetcher<ParcelFileDescriptor> createFetcher(Uri uri) {
            return new ParcelFileDescriptorFetcher(contentResolver, uri);
        }
    }

    /**
     * Factory for loading {@link AssetFileDescriptor AssetFileDescriptors} from {@link android.net.Uri Uris}.
     */
    public static final class AssetFileDescriptorLoaderFactory implements ArgumentResolver<Uri, AssetFileDescriptor>,
            UriFetcherFactory<AssetFileDescriptor> {
        public final ContentResolver contentResolver;

        public AssetFileDescriptorLoaderFactory(ContentResolver contentResolver) {
            this.contentResolver = contentResolver;
        }

        @Override
        public final ModelLoader<Uri, AssetFileDescriptor> projectionFor(
                MultiFactoryContext multiFactory) {
            // Each call returns a new loader that shares this factory and its ContentResolver.
            return new UriModelLoader<>(this);
        }

        @Override
        public final DataFetcher<AssetFileDescriptor> createFetcher(Uri uri) {
            return new AssetFileDescriptorFetcher2(contentResolver, uri);
        }
    }
}
