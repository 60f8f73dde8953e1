/*
 * Blends two packed ARGB Integer colors for an animator fraction and returns the mixed color as a
 * packed Integer.
 */
package unnamed;

import android.animation.TypeEvaluator;

public final class GammaArgbEvaluator implements TypeEvaluator {
   /**
    * Holds no state, so one shared instance can serve every animation.
    */
   public static final GammaArgbEvaluator INSTANCE = new GammaArgbEvaluator();

   // interpolates ARGB colors in linear space (gamma 2.2)
   @Override
   public final Object evaluate(float fraction, Object startValue, Object endValue) {
      int startColor = (Integer) startValue;
      float startA = (startColor >> 24 & 0xff) / 255.0F;
      int endColor = (Integer) endValue;
      float startR = (float) Math.pow((startColor >> 16 & 0xff) / 255.0F, 2.2);
      float startG = (float) Math.pow((startColor >> 8 & 0xff) / 255.0F, 2.2);
      float startB = (float) Math.pow((startColor & 0xff) / 255.0F, 2.2);
      float endR = (float) Math.pow((endColor >> 16 & 0xff) / 255.0F, 2.2);
      float endG = (float) Math.pow((endColor >> 8 & 0xff) / 255.0F, 2.2);
      float endB = (float) Math.pow((endColor & 0xff) / 255.0F, 2.2);
      // Alpha is blended as a plain 0 to 1 value, while the color channels were first raised to
      // the power 2.2; each pair goes to MathUtil.lerp as end, start, fraction, start.
      float a = MathUtil.lerp((endColor >> 24 & 0xff) / 255.0F, startA, fraction, startA);
      float r = MathUtil.lerp(endR, startR, fraction, startR);
      float g = MathUtil.lerp(endG, startG, fraction, startG);
      float b = MathUtil.lerp(endB, startB, fraction, startB);
      // 0.4545... is 1/2.2 and undoes the earlier power: a blended 0.5 becomes about 0.73, then
      // 186 after scaling by 255 and rounding.
      float outR = (float) Math.pow(r, 0.45454545454545453) * 255.0F;
      float outG = (float) Math.pow(g, 0.45454545454545453) * 255.0F;
      float outB = (float) Math.pow(b, 0.45454545454545453) * 255.0F;
      int alphaBits = Math.round(a * 255.0F) << 24;
      // The rounded channels are shifted to bits 24, 16, 8 and 0 and joined with OR into one int.
      int argb = Math.round(outR) << 16 | alphaBits | Math.round(outG) << 8;
      return Math.round(outB) | argb;
   }
}
