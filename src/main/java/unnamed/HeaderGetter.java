/*
 * Interface that looks up a Mapper2 for a given string key.
 */
package unnamed;

public interface HeaderGetter {

    Mapper2 get(String key);
}
