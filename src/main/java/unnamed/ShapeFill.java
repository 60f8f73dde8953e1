package unnamed;

import android.graphics.Path;

/**
 * Immutable fill settings. Every createContent call builds a new FillContent bound to this model,
 * so one model can back several contents.
 */
public final class ShapeFill implements ContentFactory {
    public final boolean fillEnabled;
    public final Path.FillType fillType;
    public final String name;
    public final ColorValue color;
    public final IntegerPageSource opacity;
    public final boolean hidden;

    public ShapeFill(String name, boolean fillEnabled, Path.FillType fillType, ColorValue color, IntegerPageSource opacity, boolean hidden) {
        this.name = name;
        this.fillEnabled = fillEnabled;
        this.fillType = fillType;
        this.color = color;
        this.opacity = opacity;
        this.hidden = hidden;
    }

    @Override
    public TreeNode2 createContent(RenderContext context, LayerModel layer, ContentModel contentModel) {
        return new FillContent(context, contentModel, this);
    }

    @Override
    public String toString() {
        // Only fillEnabled is printed; the color value is left out of the text.
        return "ShapeFill{color=, fillEnabled=" + this.fillEnabled + '}';
    }
}
