/*
 * Keeps an ordered list of entries, each pairing a model class and a data class with a factory,
 * and builds loaders from the factories that match a request. getLoader and getAllLoaders pass
 * this registry to each matching factory, so a factory may ask the registry for further loaders.
 * The activeEntries set marks entries under construction, so such nested requests skip them
 * instead of recursing. Every method that reads or changes the entries is synchronized on the
 * registry, and entries added by prependFactory are tried first.
 */
package unnamed;

import com.bumptech.glide.integration.okhttp3.OkHttpUrlLoader;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;

public final class ModelLoaderRegistry {
    public final Bucket bucket;
    public final ArrayList entries;
    /**
     * Holds the entries whose factory is currently being called; it is non-empty only during a
     * getLoader or getAllLoaders call.
     */
    public final HashSet activeEntries;
    public final ObjectPool2<List<Throwable>> listPool;
    public static final EmptyModelLoader EMPTY_LOADER = new EmptyModelLoader();
    public static final Bucket DEFAULT_BUCKET = new Bucket();

    /**
     * Every registry starts with the shared default bucket.
     */
    public ModelLoaderRegistry(FactoryPools.FactoryPool factoryPool) {
        this.entries = new ArrayList();
        this.activeEntries = new HashSet();
        this.listPool = factoryPool;
        this.bucket = DEFAULT_BUCKET;
    }

    public final synchronized <Model, Data> void appendFactory(Class<Model> modelClass, Class<Data> dataClass,
            ModelLoaderFactory<? extends Model, ? extends Data> modelLoaderFactory) {
        this.entries.add(this.entries.size(), new Entry<>(modelClass, dataClass, modelLoaderFactory));
    }

    public final <Model, Data> ModelLoader<Model, Data> buildEntryLoader(Entry<?, ?> entry) {
        return (ModelLoader<Model, Data>) entry.factory.projectionFor(this);
    }

    /**
     * Matching uses isAssignableFrom, so an entry registered for a supertype matches a requested
     * subtype. Several matches are combined into one MultiModelLoader and a single match is
     * returned directly. No match is an error, unless some entry was skipped as active, in which
     * case the empty loader is returned.
     */
    public final synchronized <Model, Data> ModelLoader<Model, Data> getLoader(Class<Model> modelClass, Class<Data> dataClass) {
        try {
            // Set when an entry was skipped because it is already being built further up the call chain.
            boolean skippedActiveEntry = false;
            ArrayList loaders = new ArrayList();
            Iterator it = this.entries.iterator();
            while (it.hasNext()) {
                Entry entry = (Entry) it.next();
                if (this.activeEntries.contains(entry)) {
                    skippedActiveEntry = true;
                } else if (entry.modelClass.isAssignableFrom(modelClass) && entry.dataClass.isAssignableFrom(dataClass)) {
                    // Marked before building and unmarked after, so a nested getLoader made by the
                    // factory does not reach this entry again.
                    this.activeEntries.add(entry);
                    loaders.add(buildEntryLoader(entry));
                    this.activeEntries.remove(entry);
                }
            }
            if (loaders.size() > 1) {
                Bucket bucket = this.bucket;
                ObjectPool2<List<Throwable>> listPool = this.listPool;
                bucket.getClass();
                return new MultiModelLoader<>(loaders, listPool);
            } else if (loaders.size() == 1) {
                return (ModelLoader) loaders.get(0);
            } else {
                if (skippedActiveEntry) {
                    return (ModelLoader<Model, Data>) (ModelLoader) EMPTY_LOADER;
                }
                throw new Registry.NoModelLoaderAvailableException("Failed to find any ModelLoaders for model: " + modelClass + " and data: " + dataClass);
            }
        } catch (Throwable t) {
            // On failure the whole active set is cleared, including entries marked by outer calls,
            // and the error is rethrown.
            this.activeEntries.clear();
            throw t;
        }
    }

    /**
     * Unlike getLoader, this matches on the model class only and returns every loader, possibly as
     * an empty list.
     */
    public final synchronized ArrayList getAllLoaders(Class modelClass) {
        ArrayList loaders;
        try {
            loaders = new ArrayList();
            for (Entry entry : (ArrayList<Entry>) this.entries) {
                if (!this.activeEntries.contains(entry) && entry.modelClass.isAssignableFrom(modelClass)) {
                    this.activeEntries.add(entry);
                    loaders.add(entry.factory.projectionFor(this));
                    this.activeEntries.remove(entry);
                }
            }
        } catch (Throwable t) {
            this.activeEntries.clear();
            throw t;
        }
        return loaders;
    }

    public final synchronized ArrayList getDataClasses(Class modelClass) {
        ArrayList dataClasses;
        dataClasses = new ArrayList();
        for (Entry entry : (ArrayList<Entry>) this.entries) {
            // Each data class is listed once, in entry order.
            if (!dataClasses.contains(entry.dataClass) && entry.modelClass.isAssignableFrom(modelClass)) {
                dataClasses.add(entry.dataClass);
            }
        }
        return dataClasses;
    }

    public final synchronized <Model, Data> void prependFactory(Class<Model> modelClass, Class<Data> dataClass,
            ModelLoaderFactory<? extends Model, ? extends Data> modelLoaderFactory) {
        this.entries.add(0, new Entry<>(modelClass, dataClass, modelLoaderFactory));
    }

    public final synchronized ArrayList removeStreamLoaders() {
        ArrayList removedFactories;
        removedFactories = new ArrayList();
        Iterator it = this.entries.iterator();
        while (it.hasNext()) {
            Entry entry = (Entry) it.next();
            // Removes every entry that could handle a GlideUrl producing an InputStream, which
            // includes entries registered for supertypes such as Object.
            if (entry.modelClass.isAssignableFrom(GlideUrl.class) && entry.dataClass.isAssignableFrom(InputStream.class)) {
                it.remove();
                removedFactories.add(entry.factory);
            }
        }
        return removedFactories;
    }

    /**
     * The old stream factories are removed before the new one is appended, so the new factory is
     * left as the only GlideUrl-to-InputStream entry; the removed factories are returned to the
     * caller.
     */
    public final synchronized ArrayList replaceStreamFactory(OkHttpUrlLoader.Factory factory) {
        ArrayList removeStreamLoaders;
        removeStreamLoaders = removeStreamLoaders();
        appendFactory(GlideUrl.class, InputStream.class, factory);
        return removeStreamLoaders;
    }

    public static final class Bucket {
    }

    public static final class Entry<Model, Data> {
        public final Class<Data> dataClass;
        public final Class<Model> modelClass;
        public final ModelLoaderFactory<? extends Model, ? extends Data> factory;

        public Entry(Class<Model> modelClass, Class<Data> dataClass, ModelLoaderFactory<? extends Model, ? extends Data> modelLoaderFactory) {
            this.modelClass = modelClass;
            this.dataClass = dataClass;
            this.factory = modelLoaderFactory;
        }
    }

    /**
     * Returned when only entries already under construction were skipped. It handles no model and
     * builds no load data.
     */
    public static final class EmptyModelLoader implements ModelLoader<Object, Object> {
        @Override
        public final ModelLoader.LoadData<Object> buildLoadData(Object model, int width, int height, EncodeParams encodeParams) {
            return null;
        }

        @Override
        public final boolean handles(Object model) {
            return false;
        }
    }
}
