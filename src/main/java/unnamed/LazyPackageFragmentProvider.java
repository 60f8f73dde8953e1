/*
 * Supplies Java package fragments by qualified name, memoizing each one in a not-null cache from
 * the storage manager. getOrCreatePackage looks the package up through the finder. It wraps
 * construction of a JavaPackageFragment in a deferred factory and hands the name and factory to
 * the cache. The list, collection and sub-package methods all go through it, so they share the
 * same cached fragments.
 */
package unnamed;

import kotlin.jvm.internal.Lambda;

import kotlin.jvm.functions.Function1;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

/** Lazy Java package fragment provider. */
public final class LazyPackageFragmentProvider implements PackageProvider {
  public final ViewContext components;
  public final NotNullCache<FqName, JavaPackageFragment> packageFragments;

  public LazyPackageFragmentProvider(ResolverComponents components) {
    // The context starts with an empty type-parameter resolver and an already-initialized lazy
    // holding null.
    this.components = new ViewContext(components, TypeParameterResolver.Empty.INSTANCE, new InitializedLazy(null));
    this.packageFragments = components.storageManager.createNotNullCache();
  }

  @Override
  public final boolean hasPackage(FqName fqName) {
    ((ResolverComponents) this.components.resolverComponents).finder.findPackage(fqName);
    return false;
  }

  @Override
  public final List<JavaPackageFragment> getPackageFragments(final FqName fqName) {
		// listOfNotNull yields an empty list when the lookup gives null, otherwise a one-element
		// list.
		return CollectionHelpers.listOfNotNull(getOrCreatePackage(fqName));
  }

  @Override
  public final void collectPackageFragments(FqName fqName, ArrayList arrayList) {
    ListHelpers.addIfNotNull(arrayList, getOrCreatePackage(fqName));
  }

  public final JavaPackageFragment getOrCreatePackage(final FqName fqName) {
		// The finder lookup runs on every call, even when the cache already holds a fragment for
		// this name; the factory captures its result.
		final JavaPackage packageFragment = ((ResolverComponents) this.components.resolverComponents).finder.findPackage(fqName);

		// This local factory defers building the fragment, so construction happens only when the
		// cache invokes the computation.
		class PackageFragmentFactory extends Lambda implements ResultSupplier {
			public PackageFragmentFactory() {
				super(0);
			}

			@Override
			public final Object getResult() {
				return new JavaPackageFragment(LazyPackageFragmentProvider.this.components, packageFragment);
			}
		}

		PackageFragmentFactory packageFragmentFactory = new PackageFragmentFactory();

		StorageManager.MemoizedFunction cache = (StorageManager.NotNullCacheFunction) this.packageFragments;
		// The cache is keyed by fqName and receives the factory as the computation for that key.
		return (JavaPackageFragment) cache.invoke(new StorageManager.KeyWithComputation<>(fqName, packageFragmentFactory));
	}

  @Override
  public final Collection getSubPackagesOf(FqName fqName, Function1 nameFilter) {
    List<FqName> subPackages = getOrCreatePackage(fqName).subPackages.getResult();
    // A null sub-package result is replaced by the shared empty list.
    return (Collection) (subPackages == null ? EmptyList.INSTANCE : subPackages);
  }

  @Override
  public String toString() {
    return "LazyJavaPackageFragmentProvider of module " + ((ResolverComponents) this.components.resolverComponents).module;
  }
}
