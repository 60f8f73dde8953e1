/*
 * Factory that builds a MediaRenderer from one media3 input object.
 */
package unnamed;

public interface RendererFactory {
    MediaRenderer create(androidx.media3.common.j input);
}
