/*
 * Declares a callable that can be copied under a type substitution and exposes its original,
 * container, items and nullability.
 */
package unnamed;

import java.util.ArrayList;

public interface DescriptorSpec extends CallableDeclaration, Substitutable {
    ArrayList getItems();

    AnnotatedDeclaration getSourceFile();

    boolean isNullable();

    AnnotatedDeclaration getPackageName();

    DescriptorSpec getOriginal();

    DescriptorSpec copyWith(TypeSubstitution substitution);

    DeclarationContainer getContainer();

    ChatFileMonitor getVisibility();
}
