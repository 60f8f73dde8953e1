/*
 * Interface mapping builder holders to holders and event requests to results.
 */
package unnamed;

public interface Mapper2 {
    EventBuilderHolder mapHolder(EventBuilderHolder er);

    EventResult mapEvent(EventRequest er);
}
