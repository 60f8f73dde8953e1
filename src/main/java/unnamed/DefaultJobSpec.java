/*
 * Concrete BaseJobSpec with no members of its own, so all behavior is inherited.
 */
package unnamed;

public final class DefaultJobSpec extends BaseJobSpec {
}
