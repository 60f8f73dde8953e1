/*
 * Represents a color in the CAM16 appearance model and converts it to and from packed ARGB ints.
 * fromInt runs the forward model under ViewingConditions.DEFAULT: linear sRGB to XYZ, XYZ to CAM16
 * RGB, adaptation, compression, then hue, lightness and chroma. toInt runs the same steps
 * backwards under whatever conditions it is given. fromJch does not run the model: it takes
 * lightness, chroma and hue as given and derives only brightness, astar and bstar, using the same
 * formulas for those as fromInt.
 */
package unnamed;

import android.graphics.Color;

public final class Cam16Color {
    public final float hue;
    public final float chroma;
    public final float lightness;
    public final float brightness;
    public final float astar;
    public final float bstar;

    public Cam16Color (
            float hue, float chroma, float lightness, float brightness, float astar, float bstar
    ) {
        this.hue = hue;
        this.chroma = chroma;
        this.lightness = lightness;
        this.brightness = brightness;
        this.astar = astar;
        this.bstar = bstar;
    }

    /**
     * Inverts fromInt step by step, so the result depends on vc; pass ViewingConditions.DEFAULT to
     * round-trip a color that came from fromInt.
     */
    public final int toInt(ViewingConditions vc) {
        float chroma = this.chroma;
        float lightness = this.lightness;
        float alpha;
        // Undoes chroma = alpha * sqrt(J/100) from fromInt; e.g. chroma 30 at lightness 25 gives
        // alpha 30 / 0.5 = 60. A zero chroma or lightness yields alpha 0, which also avoids
        // dividing by sqrt(0).
        if (chroma != 0.0 && lightness != 0.0) {
            alpha = chroma / (float) Math.sqrt(lightness / 100.0);
        } else {
            alpha = 0.0F;
        }
        // Inverse of the alpha formula in fromInt: divide by the same vc.n-based factor, then
        // raise to 1/0.9, which is the 1.111 exponent.
        float t = (float) Math.pow(alpha / Math.pow(1.64 - Math.pow(0.29, vc.n), 0.73), 1.1111111111111112);
        double hueRadians = hue * 3.1415927F / 180.0F;
        float eHue = (float) (Math.cos(2.0 + hueRadians) + 3.8) * 0.25F;
        // The exponent 1/(c·z) undoes the z·c power that fromInt uses to get lightness from the
        // achromatic response.
        float lightnessRoot = (float) Math.pow(lightness / 100.0, 1.0 / vc.c / vc.z);
        float ac = vc.aw * lightnessRoot;
        float p1 = eHue * 3846.1538F * vc.nc * vc.ncb;
        float p2 = ac / vc.nbb;
        float hSin = (float) Math.sin(hueRadians);
        float hCos = (float) Math.cos(hueRadians);
        // Solves for the opponent-channel magnitude along the hue direction; a and b below are its
        // cosine and sine parts.
        float gamma = (0.305F + p2) * 23.0F * t / (t * 108.0F * hSin + (11.0F * t * hCos + p1 * 23.0F));
        float a = hCos * gamma;
        float b = gamma * hSin;
        float p2Scaled = p2 * 460.0F;
        // These three lines invert fromInt's mapping from rA, gA and bA to a, b and p2, recovering
        // the compressed channel responses.
        float rA = (288.0F * b + (451.0F * a + p2Scaled)) / 1403.0F;
        float gA = (p2Scaled - 891.0F * a - 261.0F * b) / 1403.0F;
        float bA = (p2Scaled - a * 220.0F - b * 6300.0F) / 1403.0F;
        // Inverts the compressive response; a magnitude above 400 makes the ratio negative, and
        // the max turns that into 0 so pow never gets a negative base. The sign is put back
        // separately through signum.
        float rCBase = (float) Math.max(0.0, Math.abs(rA) * 27.13 / (400.0 - Math.abs(rA)));
        float rSign = Math.signum(rA);
        float flScale = 100.0F / vc.fl;
        float rC = rSign * flScale * (float) Math.pow(rCBase, 2.380952380952381);
        float gCBase = (float) Math.max(0.0, Math.abs(gA) * 27.13 / (400.0 - Math.abs(gA)));
        float gC = Math.signum(gA) * flScale * (float) Math.pow(gCBase, 2.380952380952381);
        float bCBase = (float) Math.max(0.0, Math.abs(bA) * 27.13 / (400.0 - Math.abs(bA)));
        float bC = Math.signum(bA) * flScale * (float) Math.pow(bCBase, 2.380952380952381);
        float[] rgbD = vc.rgbD;
        // Dividing by rgbD undoes the adaptation factor that fromInt multiplies in.
        float rF = rC / rgbD[0];
        float gF = gC / rgbD[1];
        float bF = bC / rgbD[2];
        float[][] toXyz = ColorMath.CAM16RGB_TO_XYZ;
        float[] row0 = toXyz[0];
        float x = row0[0] * rF + row0[1] * gF + row0[2] * bF;
        float[] row1 = toXyz[1];
        float y = row1[0] * rF + row1[1] * gF + row1[2] * bF;
        float[] row2 = toXyz[2];
        float z = rF * row2[0] + gF * row2[1] + bF * row2[2];
        return ColorConverter.argbFromXyz(x, y, z);
    }

    /**
     * Uses ViewingConditions.DEFAULT in every case, and reads only the red, green and blue bytes;
     * the alpha byte of argb is ignored.
     */
    public static Cam16Color fromInt(int argb) {
        ViewingConditions vc = ViewingConditions.DEFAULT;
        float red = ColorMath.linearized(Color.red(argb));
        float green = ColorMath.linearized(Color.green(argb));
        float blue = ColorMath.linearized(Color.blue(argb));
        float[][] toXyz = ColorMath.SRGB_TO_XYZ;
        float[] row0 = toXyz[0];
        float x = row0[0] * red + row0[1] * green + row0[2] * blue;
        float[] row1 = toXyz[1];
        float y = row1[0] * red + row1[1] * green + row1[2] * blue;
        float[] row2 = toXyz[2];
        float z = red * row2[0] + green * row2[1] + blue * row2[2];
        float[][] toCam = ColorMath.XYZ_TO_CAM16RGB;
        float[] camRow0 = toCam[0];
        float rC = camRow0[0] * x + camRow0[1] * y + camRow0[2] * z;
        float[] camRow1 = toCam[1];
        float gC = camRow1[0] * x + camRow1[1] * y + camRow1[2] * z;
        float[] camRow2 = toCam[2];
        float bC = x * camRow2[0] + y * camRow2[1] + z * camRow2[2];
        float[] rgbD = vc.rgbD;
        float rD = rgbD[0] * rC;
        float gD = rgbD[1] * gC;
        float bD = rgbD[2] * bC;
        float fl = vc.fl;
        // Each adapted channel is compressed by magnitude, and signum restores the sign
        // afterwards, so negative channels stay negative.
        float rAF = (float) Math.pow(Math.abs(rD) * fl / 100.0, 0.42);
        float gAF = (float) Math.pow(Math.abs(gD) * fl / 100.0, 0.42);
        float bAF = (float) Math.pow(Math.abs(bD) * fl / 100.0, 0.42);
        float rA = Math.signum(rD) * 400.0F * rAF / (rAF + 27.13F);
        float gA = Math.signum(gD) * 400.0F * gAF / (gAF + 27.13F);
        float bA = Math.signum(bD) * 400.0F * bAF / (bAF + 27.13F);
        float a = (float) (gA * -12.0 + rA * 11.0 + bA) / 11.0F;
        float b = (float) (rA + gA - bA * 2.0) / 9.0F;
        float gAScaled = gA * 20.0F;
        float u = (21.0F * bA + (rA * 20.0F + gAScaled)) / 20.0F;
        float p2 = (rA * 40.0F + gAScaled + bA) / 20.0F;
        // atan2 gives degrees in [-180, 180]; the wrap moves the result into [0, 360), e.g. -90
        // becomes 270.
        float hue = (float) Math.atan2(b, a) * 180.0F / 3.1415927F;
        if (hue < 0.0F) {
            hue += 360.0F;
        } else if (hue >= 360.0F) {
            hue -= 360.0F;
        }
        float hueRadians = 3.1415927F * hue / 180.0F;
        float ac = p2 * vc.nbb;
        float aw = vc.aw;
        float c = vc.c;
        // Lightness J is the achromatic response relative to vc.aw, raised to z·c and scaled by
        // 100; e.g. ac equal to aw gives J = 100.
        float j = (float) Math.pow(ac / aw, vc.z * c) * 100.0F;
        Math.sqrt(j / 100.0F);
        float awPlus4 = aw + 4.0F;
        // Hues below 20.14 degrees are taken as hue + 360 before the cosine; e.g. hue 10 is
        // evaluated at 370 degrees.
        float t = (float) (Math.cos((hue < 20.14 ? 360.0F + hue : hue) * 3.141592653589793 / 180.0 + 2.0) + 3.8)
                * 0.25F * 3846.1538F * vc.nc * vc.ncb * (float) Math.sqrt(b * b + a * a) / (u + 0.305F);
        float alpha = (float) Math.pow(1.64 - Math.pow(0.29, vc.n), 0.73) * (float) Math.pow(t, 0.9);
        // Chroma scales alpha by sqrt(J/100), so a color with J 0 has chroma 0 whatever its alpha.
        float chroma = alpha * (float) Math.sqrt(j / 100.0);
        float m = vc.fLRoot * chroma;
        Math.sqrt(alpha * c / awPlus4);
        // M is mapped through log(1 + 0.0228·M)·43.86 to give the radius of astar and bstar; M 0
        // gives radius 0, so astar = bstar = 0.
        float mstar = (float) Math.log(m * 0.0228F + 1.0F) * 43.85965F;
        float astar = mstar * (float) Math.cos(hueRadians);
        float bstar = mstar * (float) Math.sin(hueRadians);
        // Brightness is stored as 1.7·J / (0.007·J + 1); e.g. J 50 gives 85 / 1.35 ≈ 62.96.
        return new Cam16Color(hue, chroma, j, 1.7F * j / (0.007F * j + 1.0F), astar, bstar);
    }

    /**
     * No range checks are made on the inputs; fLRoot comes from ViewingConditions.DEFAULT, as in
     * fromInt.
     */
    public static Cam16Color fromJch(float lightness, float chroma, float hue) {
        ViewingConditions vc = ViewingConditions.DEFAULT;
        float c = vc.c;
        double jRatio = lightness / 100.0;
        Math.sqrt(jRatio);
        float awPlus4 = vc.aw + 4.0F;
        float m = vc.fLRoot * chroma;
        Math.sqrt(chroma / (float) Math.sqrt(jRatio) * vc.c / awPlus4);
        float mstar = (float) Math.log(m * 0.0228 + 1.0) * 43.85965F;
        double hueRadians = 3.1415927F * hue / 180.0F;
        float astar = mstar * (float) Math.cos(hueRadians);
        float bstar = mstar * (float) Math.sin(hueRadians);
        return new Cam16Color(hue, chroma, lightness, 1.7F * lightness / (0.007F * lightness + 1.0F), astar, bstar);
    }
}
