/*
 * Holds a color in the CAM16 appearance model as immutable values: lightness J, chroma, hue,
 * brightness Q, colorfulness M, saturation s and the CAM16-UCS coordinates J*, a*, b*.
 * fromIntInViewing converts ARGB to this model through XYZ and a ViewingConditions,
 * fromJchInViewing builds an instance directly from J, chroma and hue, and toArgbInViewing inverts
 * the model back to ARGB. solveArgbInViewing turns a hue, chroma and tone (L*) into ARGB by a
 * binary search on chroma, where each step calls fromHueChromaTone for a nested binary search on
 * J. The methods without a ViewingConditions argument use ViewingConditions.DEFAULT.
 */
package app.color;

import androidx.core.graphics.ColorUtils;

public class Cam16Color {
    /**
     * Hue in degrees, in [0, 360) when built by fromIntInViewing; fromJchInViewing stores the hue
     * it is given without wrapping it.
     */
    public final float hue;
    public final float chroma;
    public final float lightness;
    public final float brightness;
    public final float colorfulness;
    public final float saturation;
    /**
     * jStar, aStar and bStar are the uniform-space coordinates that distanceTo compares.
     */
    public final float jStar;
    public final float aStar;
    public final float bStar;

    public Cam16Color(float hue, float chroma, float lightness, float brightness, float colorfulness, float saturation, float jStar, float aStar, float bStar) {
        this.hue = hue;
        this.chroma = chroma;
        this.lightness = lightness;
        this.brightness = brightness;
        this.colorfulness = colorfulness;
        this.saturation = saturation;
        this.jStar = jStar;
        this.aStar = aStar;
        this.bStar = bStar;
    }

    // Binary search over lightness for a color of the given hue and chroma whose tone is close to the requested one
    public static Cam16Color fromHueChromaTone(float hue, float chroma, float tone) {
        // The search range for J is 0..100 and is halved until its width is at most 0.01, which
        // takes 14 halvings (100/2^14 ≈ 0.0061) unless the loop breaks early.
        float upperLightness = 100.0f;
        // Both start at the sentinel 1000, so the early break fires only after a candidate matches
        // exactly; if no candidate is accepted, cam16 stays null and null is returned.
        float bestToneDiff = 1000.0f;
        Cam16Color cam16 = null;
        float bestDistance = 1000.0f;
        float lowerLightness = 0.0f;
        while (Math.abs(lowerLightness - upperLightness) > 0.01f) {
            float midLightness = (upperLightness - lowerLightness) / 2.0f + lowerLightness;
            // The color at the midpoint J is rendered to ARGB, and its tone is measured on that
            // rendered result rather than on the model values.
            int argb = fromJchDefault(midLightness, chroma, hue).toArgb();
            float candidateTone = ColorMath.lStarFromArgb(argb);
            float toneDiff = Math.abs(tone - candidateTone);
            if (toneDiff < 0.2f) {
                Cam16Color candidateCam = fromIntDefault(argb);
                // The ARGB is converted back to CAM16 and compared with a color that has the same
                // J and chroma but the requested hue, so in effect the distance measures only how
                // far the hue drifted in the round trip.
                float difference = candidateCam.distanceTo(fromJchDefault(candidateCam.getLightness(), candidateCam.getChroma(), hue));
                // Each accepted candidate replaces the previous one, so the result is the last
                // match the search found, not necessarily the one with the smallest tone
                // difference.
                if (difference <= 1.0f) {
                    cam16 = candidateCam;
                    bestToneDiff = toneDiff;
                    bestDistance = difference;
                }
            }
            if (bestToneDiff == 0.0f && bestDistance == 0.0f) {
                break;
            }
            // Narrowing the bounds this way assumes that tone rises with J.
            if (candidateTone < tone) {
                lowerLightness = midLightness;
            } else {
                upperLightness = midLightness;
            }
        }
        return cam16;
    }

    public static Cam16Color fromIntDefault(int argb) {
        return fromIntInViewing(argb, ViewingConditions.DEFAULT);
    }

    public static Cam16Color fromIntInViewing(int argb, ViewingConditions viewingConditions) {
        float[] xyzVector = ColorMath.xyzFromArgb(argb);
        float[][] matrix = ColorMath.XYZ_TO_CAM16RGB;
        float x = matrix[0][0] * xyzVector[0] + matrix[0][1] * xyzVector[1] + matrix[0][2] * xyzVector[2];
        float y = matrix[1][0] * xyzVector[0] + matrix[1][1] * xyzVector[1] + matrix[1][2] * xyzVector[2];
        float z = xyzVector[0] * matrix[2][0] + xyzVector[1] * matrix[2][1] + xyzVector[2] * matrix[2][2];
        // Chromatic adaptation scales each cone-like channel by its rgbD factor.
        float rC = viewingConditions.getRgbD()[0] * x;
        float gC = viewingConditions.getRgbD()[1] * y;
        float bC = viewingConditions.getRgbD()[2] * z;
        // Math.abs here, together with Math.signum below, compresses negative channels
        // symmetrically; for example, FL·|rC|/100 = 1 gives rF = 1 and rA = 400/28.13 ≈ 14.22.
        float rF = (float) Math.pow(((double) (viewingConditions.getFl() * Math.abs(rC))) / 100.0d, 0.42d);
        float gF = (float) Math.pow(((double) (viewingConditions.getFl() * Math.abs(gC))) / 100.0d, 0.42d);
        float bF = (float) Math.pow(((double) (viewingConditions.getFl() * Math.abs(bC))) / 100.0d, 0.42d);
        float rA = Math.signum(rC) * 400.0f * rF / (rF + 27.13f);
        float gA = Math.signum(gC) * 400.0f * gF / (gF + 27.13f);
        float bA = Math.signum(bC) * 400.0f * bF / (bF + 27.13f);
        // Opponent color dimensions
        float a = (float) ((double) rA * 11.0d + (double) gA * -12.0d + (double) bA) / 11.0f;
        float b = (float) ((double) (rA + gA) - (double) bA * 2.0d) / 9.0f;
        // u is 20·gA, which both of the sums below share.
        float u = gA * 20.0f;
        // p2 is the achromatic response before it is scaled by nbb. tDenominator feeds the
        // denominator of t.
        float tDenominator = (rA * 20.0f + u + 21.0f * bA) / 20.0f;
        float p2 = (rA * 40.0f + u + bA) / 20.0f;
        // atan2 gives radians in (-π, π], so after the conversion to degrees a negative hue is
        // shifted up by 360 to land in [0, 360).
        float hue = (float) Math.atan2(b, a) * 180.0f / 3.1415927f;
        if (hue < 0.0f) {
            hue += 360.0f;
        } else if (hue >= 360.0f) {
            hue -= 360.0f;
        }
        float hRad = 3.1415927f * hue / 180.0f;
        // J = 100·(A/Aw)^(c·z), where A = p2·nbb is the scaled achromatic response.
        float J = (float) Math.pow(p2 * viewingConditions.getNbb() / viewingConditions.getAw(), viewingConditions.getC() * viewingConditions.getZ()) * 100.0f;
        float Q = 4.0f / viewingConditions.getC() * (float) Math.sqrt(J / 100.0f) * (viewingConditions.getAw() + 4.0f) * viewingConditions.getFlRoot();
        // Hues below 20.14 are moved up by 360 (for example 10 becomes 370) before the
        // eccentricity term is computed.
        double huePrime = hue < 20.14d ? 360.0f + hue : hue;
        // The eccentricity factor is 0.25·(cos(h′+2)+3.8), and t scales it by the opponent
        // magnitude sqrt(a²+b²).
        float t = (float) (Math.cos(huePrime * 3.141592653589793d / 180.0d + 2.0d) + 3.8d) * 0.25f * 3846.1538f * viewingConditions.getNc() * viewingConditions.getNcb() * (float) Math.sqrt(a * a + b * b) / (tDenominator + 0.305f);
        float alpha = (float) Math.pow(1.64d - Math.pow(0.29d, (double) viewingConditions.getN()), 0.73d) * (float) Math.pow(t, 0.9d);
        float chroma = alpha * (float) Math.sqrt(((double) J) / 100.0d);
        float M = chroma * viewingConditions.getFlRoot();
        float s = (float) Math.sqrt(alpha * viewingConditions.getC() / (viewingConditions.getAw() + 4.0f)) * 50.0f;
        // For example, J = 50 gives J* = 85/1.35 ≈ 62.96, and 43.85965 ≈ 1/0.0228 makes M* = ln(1
        // + 0.0228·M)/0.0228.
        float jStar = 1.7f * J / (0.007f * J + 1.0f);
        float mStar = (float) Math.log(0.0228f * M + 1.0f) * 43.85965f;
        float aStar = mStar * (float) Math.cos((double) hRad);
        float bStar = mStar * (float) Math.sin((double) hRad);
        return new Cam16Color(hue, chroma, J, Q, M, s, jStar, aStar, bStar);
    }

    public static Cam16Color fromJchDefault(float lightness, float chroma, float hue) {
        return fromJchInViewing(lightness, chroma, hue, ViewingConditions.DEFAULT);
    }

    public static Cam16Color fromJchInViewing(float lightness, float chroma, float hue, ViewingConditions viewingConditions) {
        // Nothing checks the range; a lightness of 0 makes S infinite, or NaN when chroma is also
        // 0, through the division by sqrt(0).
        double lightnessRatio = ((double) lightness) / 100.0d;
        float Q = 4.0f / viewingConditions.getC() * (float) Math.sqrt(lightnessRatio) * (viewingConditions.getAw() + 4.0f) * viewingConditions.getFlRoot();
        float M = chroma * viewingConditions.getFlRoot();
        float S = (float) Math.sqrt(chroma / (float) Math.sqrt(lightnessRatio) * viewingConditions.getC() / (viewingConditions.getAw() + 4.0f)) * 50.0f;
        float mStar = (float) Math.log(((double) M) * 0.0228d + 1.0d) * 43.85965f;
        double hRad = 3.1415927f * hue / 180.0f;
        float aStar = mStar * (float) Math.cos(hRad);
        float bStar = mStar * (float) Math.sin(hRad);
        return new Cam16Color(hue, chroma, lightness, Q, M, S, 1.7f * lightness / (0.007f * lightness + 1.0f), aStar, bStar);
    }

    public static int solveArgb(float hue, float chroma, float tone) {
        return solveArgbInViewing(hue, chroma, tone, ViewingConditions.DEFAULT);
    }

    /**
     * Chroma below 1, or a tone that rounds to 0 or 100 (for example 99.6), skips the search and
     * returns the gray of that L*.
     */
    public static int solveArgbInViewing(float hue, float chroma, float tone, ViewingConditions viewingConditions) {
        if (chroma < 1.0d || Math.round(tone) <= 0.0d || Math.round(tone) >= 100.0d) {
            return ColorMath.argbFromLStar(tone);
        }
        // The hue is clamped to [0, 360] before the search; fromHueChromaTone always works under
        // ViewingConditions.DEFAULT, so the given conditions apply only to the final conversion.
        float clampedHue = hue < 0.0f ? 0.0f : Math.min(360.0f, hue);
        float midChroma = chroma;
        Cam16Color bestCam = null;
        float lowChroma = 0.0f;
        boolean isFirstLoop = true;
        // Binary search for the highest chroma up to the requested one that can be reached at this hue and tone
        while (Math.abs(lowChroma - chroma) >= 0.4f) {
            Cam16Color candidate = fromHueChromaTone(clampedHue, midChroma, tone);
            if (isFirstLoop) {
                if (candidate != null) {
                    return candidate.toArgbInViewing(viewingConditions);
                }
                midChroma = (chroma - lowChroma) / 2.0f + lowChroma;
                isFirstLoop = false;
                continue;
            }
            // A failure lowers the upper bound (chroma) and a success raises lowChroma and records
            // the color; for example, with 40 unreachable, 20 is tried next, then 30 if 20
            // succeeds, and so on until the gap is below 0.4.
            if (candidate == null) {
                chroma = midChroma;
            } else {
                lowChroma = midChroma;
                bestCam = candidate;
            }
            midChroma = (chroma - lowChroma) / 2.0f + lowChroma;
        }
        // If no chroma could be reached at this hue and tone, the result falls back to gray.
        if (bestCam == null) {
            return ColorMath.argbFromLStar(tone);
        }
        return bestCam.toArgbInViewing(viewingConditions);
    }

    public float getAStar() {
        return aStar;
    }

    public float getBStar() {
        return bStar;
    }

    public float getChroma() {
        return chroma;
    }

    public float getHue() {
        return hue;
    }

    public float getLightness() {
        return lightness;
    }

    public float getJStar() {
        return jStar;
    }

    /**
     * Inverts fromIntInViewing step by step: it recovers the achromatic response and the opponent
     * a/b values, undoes the compression and adaptation, and maps the result to XYZ.
     */
    public int toArgbInViewing(ViewingConditions viewingConditions) {
        float alpha;
        // With zero chroma or zero J, alpha is 0, so t, gamma, a and b are all 0 and the result is
        // achromatic; this also avoids dividing by sqrt(0).
        if (getChroma() == 0.0d || getLightness() == 0.0d) {
            alpha = 0.0f;
        } else {
            alpha = getChroma() / ((float) Math.sqrt(((double) getLightness()) / 100.0d));
        }
        // This inverts alpha = (1.64 − 0.29^n)^0.73 · t^0.9 by raising the quotient to the power
        // 1/0.9.
        float t = (float) Math.pow(((double) alpha) / Math.pow(1.64d - Math.pow(0.29d, (double) viewingConditions.getN()), 0.73d), 1.1111111111111112d);
        double hRad = getHue() * 3.1415927f / 180.0f;
        float eHue = (float) (Math.cos(2.0d + hRad) + 3.8d) * 0.25f;
        // This inverts J = 100·(A/Aw)^(c·z) to get the achromatic response A.
        float ac = viewingConditions.getAw() * (float) Math.pow(((double) getLightness()) / 100.0d, 1.0d / viewingConditions.getC() / viewingConditions.getZ());
        float p1 = eHue * 3846.1538f * viewingConditions.getNc() * viewingConditions.getNcb();
        float p2 = ac / viewingConditions.getNbb();
        float hSin = (float) Math.sin(hRad);
        float hCos = (float) Math.cos(hRad);
        // gamma is the magnitude of (a, b) along the hue direction that reproduces t at this
        // achromatic level.
        float gamma = (0.305f + p2) * 23.0f * t / (p1 * 23.0f + 11.0f * t * hCos + t * 108.0f * hSin);
        float a = hCos * gamma;
        float b = gamma * hSin;
        float p2Scaled = p2 * 460.0f;
        // These three lines undo the opponent and achromatic sums of fromIntInViewing to recover
        // the compressed channel responses.
        float rA = (451.0f * a + p2Scaled + 288.0f * b) / 1403.0f;
        float gA = (p2Scaled - 891.0f * a - 261.0f * b) / 1403.0f;
        float bA = (p2Scaled - a * 220.0f - b * 6300.0f) / 1403.0f;
        // This inverts the 400·x/(x+27.13) compression, and 2.3809… is 1/0.42; the max(0, …) keeps
        // the base at 0 when |rA| reaches 400 or more.
        float rCBase = (float) Math.max(0.0d, (((double) Math.abs(rA)) * 27.13d) / (400.0d - ((double) Math.abs(rA))));
        float rC = Math.signum(rA) * (100.0f / viewingConditions.getFl()) * (float) Math.pow((double) rCBase, 2.380952380952381d);
        float gCBase = (float) Math.max(0.0d, (((double) Math.abs(gA)) * 27.13d) / (400.0d - ((double) Math.abs(gA))));
        float gC = Math.signum(gA) * (100.0f / viewingConditions.getFl()) * (float) Math.pow((double) gCBase, 2.380952380952381d);
        float bCBase = (float) Math.max(0.0d, (((double) Math.abs(bA)) * 27.13d) / (400.0d - ((double) Math.abs(bA))));
        float bC = Math.signum(bA) * (100.0f / viewingConditions.getFl()) * (float) Math.pow((double) bCBase, 2.380952380952381d);
        // Dividing by rgbD undoes the chromatic adaptation before the CAM16RGB_TO_XYZ matrix and
        // ColorUtils.XYZToColor turn the result into an sRGB color int.
        float rF = rC / viewingConditions.getRgbD()[0];
        float gF = gC / viewingConditions.getRgbD()[1];
        float bF = bC / viewingConditions.getRgbD()[2];
        float[][] matrix = ColorMath.CAM16RGB_TO_XYZ;
        return ColorUtils.XYZToColor(matrix[0][0] * rF + matrix[0][1] * gF + matrix[0][2] * bF, matrix[1][0] * rF + matrix[1][1] * gF + matrix[1][2] * bF, rF * matrix[2][0] + gF * matrix[2][1] + bF * matrix[2][2]);
    }

    public int toArgb() {
        return toArgbInViewing(ViewingConditions.DEFAULT);
    }

    /**
     * Returns 1.41·ΔE^0.63, where ΔE is the Euclidean distance in J*a*b*; for example, ΔE = 1
     * gives 1.41, and identical colors give 0.
     */
    public float distanceTo(Cam16Color other) {
        float dJ = getJStar() - other.getJStar();
        float dA = getAStar() - other.getAStar();
        float dB = getBStar() - other.getBStar();
        return (float) (Math.pow(Math.sqrt((dJ * dJ) + (dA * dA) + (dB * dB)), 0.63d) * 1.41d);
    }
}
