package unnamed;

/**
 * Interface to transform a {@link LayoutInfo}
 */
public interface WLTransform extends TreeNode2 {
    /**
     * Implementations return a layout info derived from oldLayoutInfo.
     */
    LayoutInfo transform(LayoutInfo oldLayoutInfo);
}
