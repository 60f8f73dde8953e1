/*
 * Adds no members of its own; all behavior comes from CarouselLayoutBase.
 */
package unnamed;

public final class CarouselSpacing extends CarouselLayoutBase {}
