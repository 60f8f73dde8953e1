/*
 * Layer that renders its model's shapes through a single ContentGroupRenderer built around a
 * ShapeGroupModel named "__container". Drawing, bounds and key-path resolution are all forwarded
 * to that renderer. Text and font providers come from this layer's model and fall back to the
 * enclosing GroupLayer's model when unset.
 */
package unnamed;

import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.RectF;

import java.util.ArrayList;
import java.util.Collections;

public final class ContainerLayer extends ContentModel {
    public final ContentGroupRenderer contentGroup;
    public final GroupLayer composition;

    public ContainerLayer(DrawableHost drawableHost, LayerModel layerModel, GroupLayer layer, AnimationData animationData) {
        super(drawableHost, layerModel);
        this.composition = layer;
        ShapeGroupModel container = new ShapeGroupModel("__container", layerModel.shapes, false);
        ContentGroupRenderer renderer = new ContentGroupRenderer(drawableHost, this, container, animationData);
        this.contentGroup = renderer;
        // The renderer is given two immutable empty lists from this layer.
        renderer.setContents(Collections.emptyList(), Collections.emptyList());
    }

    @Override // unnamed.ContentModel
    public final void drawLayer(Canvas canvas, Matrix parentMatrix, int parentAlpha) {
        this.contentGroup.draw(canvas, parentMatrix, parentAlpha);
    }

    @Override // unnamed.ContentModel
    public final Analytics getTextProvider() {
        LayerModel model = this.layerModel;
        Analytics analytics = model.textProvider;
        if (analytics != null) {
            return analytics;
        }
        // When this layer has no provider, the composition's value is returned as is, which may
        // itself be null.
        return this.composition.layerModel.textProvider;
    }

    @Override // unnamed.ContentModel
    public final FontProvider getFontProvider() {
        LayerModel model = this.layerModel;
        FontProvider fontProvider = model.fontProvider;
        if (fontProvider != null) {
            return fontProvider;
        }
        // The same fallback order as the text provider applies: this layer's model first, then the
        // composition's model.
        return this.composition.layerModel.fontProvider;
    }

    @Override // unnamed.ContentModel
    public final void getBounds(RectF outBounds, Matrix parentMatrix, boolean applyParents) {
        super.getBounds(outBounds, parentMatrix, applyParents);
        // super.getBounds runs first; the group then measures against this layer's boundsMatrix
        // rather than parentMatrix.
        this.contentGroup.getBounds(outBounds, this.boundsMatrix, applyParents);
    }

    @Override // unnamed.ContentModel
    public final void resolveKeyPath(PathKey keyPath, int depth, ArrayList accumulator, PathKey currentPartialKeyPath) {
        this.contentGroup.resolveKeyPath(keyPath, depth, accumulator, currentPartialKeyPath);
    }
}
