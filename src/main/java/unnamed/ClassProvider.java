/*
 * Declaration holder that also exposes the Java Class it stands for.
 */
package unnamed;

public interface ClassProvider extends DeclarationHolder {
    Class<?> getType();
}
