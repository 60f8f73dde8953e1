/*
 * Empty final class marked deprecated; it declares no members.
 */
package unnamed;

@Deprecated
public final class UnusedStub {
}
