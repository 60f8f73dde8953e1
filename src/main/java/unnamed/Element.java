/*
 * Describes a tree element that exposes its children and its type, filters members under a
 * qualified name, resolves a name to a package, compares itself with another element and accepts a
 * ListJoiner visit.
 */
package unnamed;

import kotlin.jvm.functions.Function1;

import java.util.Collection;
import java.util.List;

public interface Element extends Node {
    Collection<XS> filterMembers(XS fqName, Function1<? super Wl0, Boolean> function1);

    List<Element> getChildren();

    TypeRef getType();

    boolean isSameAs(Element element);

    ResolvedPackage resolve(XS fqName);

    <T> T visit(ListJoiner listJoiner);
}
