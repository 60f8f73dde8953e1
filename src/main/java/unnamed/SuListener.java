/*
 * Specializes Listener4 to SuData and declares no members of its own.
 */
package unnamed;

public interface SuListener extends Listener4<SuData> {
}
