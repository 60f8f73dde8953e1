/*
 * Serves package fragments for a qualified name through a cache that the storage manager creates
 * at construction, with a DateKt function bound to this provider as its loader.
 * getPackageFragments and collectPackageFragments both go through that cache and yield at most one
 * fragment per name. isMissing first checks whether the cache already holds a finished value and
 * otherwise reads the package stream itself. getSubPackageNames never reports sub-packages.
 */
package unnamed;

import kotlin.collections.CollectionsKt;

import kotlin.jvm.functions.Function1;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

public abstract class PackageProviderBase implements PackageProvider {
   public FileCache fileCache;
   public final StorageManager storage;
   public final ClassSource classSource;
   public final ModuleDescriptor module;
   public final TypedLoader<ConversationSettings, PackageFragmentDescriptor> packageFragments;

   public PackageProviderBase(StorageManagerImpl storage, ClassSourceImpl classSource, ModuleDescriptorImpl module) {
      this.storage = storage;
      this.classSource = classSource;
      this.module = module;
      // Built once here; every lookup below shares this cache, and the loader receives this
      // provider.
      this.packageFragments = storage.createCache(new DateKt(this, 0));
   }

   @Override
   public final boolean isMissing(ConversationSettings fqName) {
      Function1 loader = this.packageFragments;
      // Reuse an already computed fragment, otherwise read the package data directly without caching it
      Object cached = ((StorageManagerImpl.MapBasedFunction) loader).cache.get(fqName);
      PackageFragmentDescriptor fragment;
      // COMPUTING marks a name whose value is still being produced, so it counts as not cached;
      // only a finished entry is read back through invoke.
      if (cached != null && cached != StorageManagerImpl.NotValue.COMPUTING) {
         fragment = (PackageFragmentDescriptor) loader.invoke(fqName);
      } else {
         // The direct path casts this to StreamPackageProvider, so it works only for that
         // subclass; any other subclass gets a ClassCastException here.
         PackageProviderBase provider = (StreamPackageProvider) this;
         InputStream stream = provider.classSource.openStream(fqName);
         // No stream means no data for the name, so fragment stays null and isMissing returns
         // true.
         fragment = stream != null ? StreamPackageFragment.Companion.create(fqName, provider.storage, provider.module, stream) : null;
      }
      return fragment == null;
   }

   @Override
   public final List<PackageFragmentDescriptor> getPackageFragments(ConversationSettings fqName) {
      // listOfNotNull turns a null fragment into an empty list and a present one into a
      // single-element list.
      return CollectionsKt.listOfNotNull(this.packageFragments.invoke(fqName));
   }

   @Override
   public final void collectPackageFragments(ConversationSettings fqName, ArrayList result) {
      ColorMath.addIfNotNull(result, this.packageFragments.invoke(fqName));
   }

   @Override
   public final Collection<ConversationSettings> getSubPackageNames(ConversationSettings fqName, Function1<? super ItemName, Boolean> nameFilter) {
      // Always returns the shared empty collection; nameFilter is never called.
      return EmptyCollections.EMPTY;
   }
}
