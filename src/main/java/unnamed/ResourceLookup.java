/*
 * Finds a LookupResult for a given name.
 */
package unnamed;

public interface ResourceLookup {
   LookupResult find(String name);
}
