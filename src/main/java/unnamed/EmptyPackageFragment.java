/*
 * Package fragment for a module and FqName, both of which must be non-null. Its type scope is
 * always the shared empty MemberScope.
 */
package unnamed;

import kotlin.jvm.internal.Intrinsics;

public final class EmptyPackageFragment extends PackageFragmentDescriptorImpl {
   public EmptyPackageFragment(ModuleDescriptor module, FqName fqName) {
      super(module, fqName);
      Intrinsics.checkNotNullParameter(module, "module");
      Intrinsics.checkNotNullParameter(fqName, "fqName");
   }

   @Override
   public final MemberScope getTypeScope() {
      return MemberScope.Empty.INSTANCE;
   }
}
