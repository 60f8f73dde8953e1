/*
 * Provider that finds class descriptors by qualified name or lists them all.
 */
package unnamed;

import java.util.Collection;

public interface ClassProvider2 extends ProviderBase {
  ClassDescriptor findClass(FqName fqName);
  
  Collection<ClassDescriptor> getClasses();
}
