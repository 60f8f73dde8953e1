package unnamed;

import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.RectF;

/**
 * CanvasDrawable:
 * 界面上可画的内容
 */
public interface CanvasDrawable
        extends TreeNode2
{

    /** 把本对象表示的内容画到 canvas 上 */
    void drawContent(Canvas canvas, Matrix matrix, int pageIndex);

    /** 计算自己的边界。 */
    void applyBounds(RectF result, Matrix matrix, boolean includeStroke);
}
