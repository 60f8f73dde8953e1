/*
 * Factory contract that builds a Mapper2 from a PreferenceConfig.
 */
package unnamed;

public interface ComponentFactory3 {
    Mapper2 create(PreferenceConfig preferenceConfig);
}
