/*
 * Converts 8-bit sRGB colors to CIE XYZ and L*, and turns an L* value back into a neutral grey.
 * xyzFromArgb linearizes each channel and multiplies by the sRGB matrix. lStarFromArgb reads only
 * the Y of that result, and argbFromLStar goes the other way through yFromLStar. The CAM16
 * matrices and the white point are only stored here for other classes.
 */
package app.color;

import androidx.core.graphics.ColorUtils;

/** sRGB, XYZ and L* conversions used by {@link Cam16Color} (D65 white point, XYZ scaled to Y = 100). */
final class ColorMath {
    static final float[][] XYZ_TO_CAM16RGB = {
            {0.401288f, 0.650173f, -0.051461f},
            {-0.250268f, 1.204414f, 0.045854f},
            {-0.002079f, 0.048952f, 0.953127f}};
    static final float[][] CAM16RGB_TO_XYZ = {
            {1.8620678f, -1.0112547f, 0.14918678f},
            {0.38752654f, 0.62144744f, -0.00897398f},
            {-0.0158415f, -0.03412294f, 1.0499644f}};
    static final float[] WHITE_POINT_D65 = {95.047f, 100.0f, 108.883f};
    private static final float[][] SRGB_TO_XYZ = {
            {0.41233895f, 0.35762064f, 0.18051042f},
            {0.2126f, 0.7152f, 0.0722f},
            {0.01932141f, 0.11916382f, 0.95034478f}};

    private ColorMath() {
    }

    /** One 0-255 sRGB channel made linear, on a 0-100 scale. */
    private static float linearized(int channel) {
        float normalized = channel / 255.0f;
        // Low values use the linear segment and the rest the 2.4 power curve. For example, channel
        // 10 gives 0.0392, below the cutoff, so 0.0392 / 12.92 · 100 ≈ 0.30, while 255 gives
        // exactly 100.
        if (normalized <= 0.04045f) {
            return normalized / 12.92f * 100.0f;
        }
        return (float) Math.pow((normalized + 0.055f) / 1.055f, 2.4f) * 100.0f;
    }

    static float[] xyzFromArgb(int argb) {
        float r = linearized((argb >> 16) & 0xff);
        float g = linearized((argb >> 8) & 0xff);
        float b = linearized(argb & 0xff);
        float[][] m = SRGB_TO_XYZ;
        return new float[]{
                m[0][0] * r + m[0][1] * g + m[0][2] * b,
                m[1][0] * r + m[1][1] * g + m[1][2] * b,
                m[2][0] * r + m[2][1] * g + m[2][2] * b};
    }

    /** CIE L* (0-100) of the color. */
    static float lStarFromArgb(int argb) {
        float y = xyzFromArgb(argb)[1] / 100.0f;
        // Below this Y ratio (about 0.008856) L* is linear in Y; above it a cube root is used.
        // White has Y = 100, so y = 1 and L* = 116 − 16 = 100.
        float e = 216.0f / 24389.0f;
        if (y <= e) {
            return 24389.0f / 27.0f * y;
        }
        return 116.0f * (float) Math.cbrt(y) - 16.0f;
    }

    /** Relative luminance Y (0-100) of the L* value. */
    static float yFromLStar(float lStar) {
        // 8 is the L* reached at the Y cutoff of lStarFromArgb, so this is its exact inverse; L*
        // 50 gives ((66 / 116)³) · 100 ≈ 18.42.
        if (lStar > 8.0f) {
            return (float) Math.pow((lStar + 16.0) / 116.0, 3.0) * 100.0f;
        }
        return lStar / (24389.0f / 27.0f) * 100.0f;
    }

    /** The grey of the L* value. */
    static int argbFromLStar(float lStar) {
        // L* outside 1..99 clamps to pure black or white. In between, X and Z are Y scaled by the
        // D65 white, so the result has no hue.
        if (lStar < 1.0f) {
            return 0xff000000;
        } else if (lStar > 99.0f) {
            return 0xffffffff;
        }
        float y = yFromLStar(lStar);
        return ColorUtils.XYZToColor(y * WHITE_POINT_D65[0] / 100.0f, y, y * WHITE_POINT_D65[2] / 100.0f);
    }
}
