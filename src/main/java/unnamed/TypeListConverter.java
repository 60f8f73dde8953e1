/*
 * Turns an Annotations collection into an AttributeSet2. An empty collection maps to
 * AttributeSet2.EMPTY, and any other to AttributeSet2.Companion.of applied to a one-element list
 * holding an AnnotationAttribute that wraps the whole collection.
 */
package unnamed;

import java.util.List;

public final class TypeListConverter implements AttributeTranslator {

  public static final TypeListConverter INSTANCE = new TypeListConverter();

  @Override
  public final AttributeSet2 convert(final Annotations annotations) {
    AttributeSet2 newImmutableAnnotations;
    if (annotations.isEmpty()) {
      newImmutableAnnotations =
          AttributeSet2.EMPTY;
      return newImmutableAnnotations;
    }

    List annotations2 = AppContext.listOf(new AnnotationAttribute(annotations));

    newImmutableAnnotations = AttributeSet2.Companion.of(annotations2);

      return newImmutableAnnotations;
  }
}
