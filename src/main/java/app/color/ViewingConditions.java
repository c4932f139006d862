/*
 * Builds a single DEFAULT set of color-appearance viewing parameters once, at class load, from the
 * white point in ColorUtils. The static block first derives an adapting luminance and maps the
 * white point through a fixed 3x3 matrix. It then computes a clamped adaptation degree and
 * per-channel discount factors, followed by a luminance-level factor and the background and
 * induction terms. Last comes the achromatic response of the adapted white, and all values are
 * stored in the final fields.
 */
package app.color;

import colormath.ColorMath;

/**
 * Color appearance viewing conditions.
 */
public final class ViewingConditions {

    public final float backgroundRatio;
    public final float achromaticResponse; // Aw
    public final float chromaticInduction;
    public final float lightnessInduction;
    public final float discountingFactor;
    public final float unitScale;
    /**
     * Per-channel factors from the static block, stored as the same array rather than a copy.
     */
    public final float[] discountedRgb;
    public final float flLuminance; // FL
    public final float flRootLuminance;
    public final float brightnessInduction;

    public ViewingConditions(
            float backgroundRatio,
            float achromaticResponse,
            float chromaticInduction,
            float lightnessInduction,
            float discountingFactor,
            float unitScale,
            float[] discountedRgb,
            float flLuminance,
            float flRootLuminance,
            float brightnessInduction) {
        this.backgroundRatio = backgroundRatio;
        this.achromaticResponse = achromaticResponse;
        this.chromaticInduction = chromaticInduction;
        this.lightnessInduction = lightnessInduction;
        this.discountingFactor = discountingFactor;
        this.unitScale = unitScale;
        this.discountedRgb = discountedRgb;
        this.flLuminance = flLuminance;
        this.flRootLuminance = flRootLuminance;
        this.brightnessInduction = brightnessInduction;
    }

    /**
     * Default viewing conditions.
     */
    public static final ViewingConditions DEFAULT;

    static {
        // Example: if whitePointLuminance() returns 100, this gives about 63.66.
        float adaptingLuminance = (float) (ColorUtils.whitePointLuminance() * 63.66197723675813 / 100.0);

        // White point multiplied by the conversion matrix
        float x = ColorUtils.WHITE_POINT[0], y = ColorUtils.WHITE_POINT[1], z = ColorUtils.WHITE_POINT[2];
        float[][] m = {{0.401288f, 0.650173f, -0.051461f}, {-0.250268f, 1.204414f, 0.045854f}, {-0.002079f, 0.048952f, 0.953127f}};
        float rW = m[0][0] * x + m[0][1] * y + m[0][2] * z;
        float gW = m[1][0] * x + m[1][1] * y + m[1][2] * z;
        float bW = m[2][0] * x + m[2][1] * y + m[2][2] * z;

        // The surround factor is fixed at 1.0, so discountingFactor is always 0.69 and
        // surroundInverse is 1.
        float f = 1.0f;
        float discountingFactor = f >= 0.9 ? 0.69f : 0.655f;

        float surroundInverse = 1.0f / f;
        float powerTerm = 1.0f - 0.2777778f * (float) Math.exp((-adaptingLuminance - 42.0f) / 92.0f);
        // With an adapting luminance of 63.66, exp((-63.66 - 42) / 92) is about 0.317. So
        // powerTerm and adaptationFactor come to about 0.912, and the clamp below leaves the value
        // unchanged.
        float adaptationFactor = surroundInverse * powerTerm;

        if (adaptationFactor > 1.0) adaptationFactor = 1.0f;
        else if (adaptationFactor < 0.0) adaptationFactor = 0.0f;

        // Blends between 100/rW at a factor of 1 and plain 1 at a factor of 0. For example, a
        // factor of 0.912 gives 0.912 * 100 / rW + 0.088.
        float rgbDR = 100.0f / rW * adaptationFactor + 1.0f - adaptationFactor;
        float rgbDG = 100.0f / gW * adaptationFactor + 1.0f - adaptationFactor;
        float rgbDB = 100.0f / bW * adaptationFactor + 1.0f - adaptationFactor;
        float[] rgbD = {rgbDR, rgbDG, rgbDB};

        float k = 1.0f / (5.0f * adaptingLuminance + 1.0f);
        float k4 = k * k * k * k;
        float k4F = 1.0f - k4;
        // For an adapting luminance of 63.66, k is about 0.0031, so k4 is negligible. flLuminance
        // is then close to 0.1 * cbrt(318.3), about 0.68.
        float flLuminance = k4 * adaptingLuminance + 0.1f * k4F * k4F * (float) Math.cbrt(5.0 * adaptingLuminance);

        float whiteLuminance = ColorUtils.whitePointLuminance();
        float backgroundRatio = whiteLuminance / ColorUtils.WHITE_POINT[1];

        // A backgroundRatio of 1 gives n = 0.725; larger ratios lower n.
        float n = 0.725f / (float) Math.pow(backgroundRatio, 0.2);

        float unitScale = 1.0f;

        double rFactor = rgbD[0] * flLuminance * rW / 100.0;
        double gFactor = rgbD[1] * flLuminance * gW / 100.0;
        double bFactor = rgbD[2] * flLuminance * bW / 100.0;

        // Each channel is scaled by rgbD, flLuminance and the white channel over 100, then raised
        // to 0.42. Math.pow returns NaN for a negative product.
        float r = (float) Math.pow(rFactor, 0.42);
        float g = (float) Math.pow(gFactor, 0.42);
        float b = (float) Math.pow(bFactor, 0.42);

        float[] xyzGammaScaled = {r, g, b};

        float[] adjusted = new float[3];
        for (int i = 0; i < 3; i++) {
            float base = xyzGammaScaled[i];
            float gammaVal = (base + 27.13f);
            // Compresses each channel toward 400: a value of 1 gives 400 / 28.13, about 14.2, and
            // large values approach 400.
            adjusted[i] = 400.0f * base / gammaVal;
        }

        float rA = adjusted[0];
        float gA = adjusted[1];
        float bA = adjusted[2];

        // Red counts twice and green once in this sum; blue goes to achromaticResponse separately.
        float rgbSum = rA * 2.0f + gA;
        float achromaticResponse = ColorMath.achromaticResponse(bA, 0.05f, rgbSum, n);

        // Chromatic and lightness induction both take n, and flRootLuminance is the fourth root of
        // flLuminance. brightnessInduction is 1.48 + sqrt(backgroundRatio), which gives 2.48 when
        // the ratio is 1.
        DEFAULT = new ViewingConditions(
                backgroundRatio,
                achromaticResponse,
                n,
                n,
                discountingFactor,
                unitScale,
                rgbD,
                flLuminance,
                (float) Math.pow(flLuminance, 0.25),
                1.48f + (float) Math.sqrt(backgroundRatio)
        );
    }
}
