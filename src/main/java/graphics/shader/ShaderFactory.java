/*
 * Compiles AGSL RuntimeShaders and sets their uniforms by name, and also offers typed Parcelable
 * lookups on Intents and Bundles. Callers create a shader with createGlassShader, createPillShader
 * or createShader, then call the setters that match the uniforms that shader declares before
 * drawing with it. Each setter writes one uniform, and RuntimeShader rejects a name the compiled
 * source does not declare. Neither the glass nor the pill shader declares angle or falloff, so
 * those setters fit only sources passed to createShader that do. RuntimeShader and the typed
 * getParcelable calls need API 33 or later.
 */
package graphics.shader;

import android.app.PendingIntent;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.RuntimeShader;
import android.media.session.MediaSession;
import android.os.Bundle;
import android.os.Messenger;

public abstract class ShaderFactory {

    public static void setAngle(RuntimeShader shader, float value) {
        shader.setFloatUniform("angle", value);
    }

    /**
     * setColorUniform converts the packed ARGB int for the pill shader's layout(color) half4
     * uniform.
     */
    public static void setColor(RuntimeShader shader, int color) {
        shader.setColorUniform("color", color);
    }

    /**
     * Glass lens: inside the pill outline, where sdPill is negative, distort pulls sample points
     * toward the center by 1 + (force - 1) * refraction * 0.1, with force rising from 0 deep
     * inside to 1 at the edge. For size 200x60 and refraction 2, a pixel 50 px right of center has
     * d = -30, force 0 and factor 0.8, so it samples content 40 px right, which magnifies it; edge
     * pixels stay in place.
     */
    public static RuntimeShader createGlassShader() {
        // When useAberration is 1, red and blue are sampled 1.5 * depth px right and left of
        // green, and alpha comes from green. useFlatColor 1 drops the tint and highlights and
        // keeps the content alpha. useFlatColor 0 blends 30% toward the fixed dark tint, adds up
        // to 0.2 edge highlight and 0.1 top glow, and raises alpha to at least 0.95.
        String source = "\n        uniform float2 size;\n        uniform float time;\n        uniform float refraction;\n        uniform float depth;\n        uniform float surfaceTension;\n        uniform float useFlatColor; // 1.0 = Clean/Flat, 0.0 = Tinted Glass\n        uniform float useAberration; // 1.0 = Enable, 0.0 = Disable\n        uniform shader content;\n\n        float sdPill(float2 p, float2 b) {\n            float2 q = abs(p) - b + b.y;\n            return length(max(q, 0.0)) + min(max(q.x, q.y), 0.0) - b.y;\n        }\n\n        float2 distort(float2 p) {\n            float2 center = size * 0.5;\n            float2 q = p - center;\n            float2 b = size * 0.5;\n            float d = sdPill(q, b);\n            \n            if (d <= 0.0) {\n                // Organic liquid lens effect\n                float force = pow(clamp(1.0 - abs(d) / b.y, 0.0, 1.0), surfaceTension);\n                return center + q * (1.0 + (force - 1.0) * refraction * 0.1);\n            }\n            return p;\n        }\n\n        half4 main(float2 p) {\n            float2 center = size * 0.5;\n            float radius = min(size.x, size.y) * 0.5;\n            \n            // Chromatic aberration at the edges (toggable)\n            float aberrationOffset = depth * useAberration;\n            float2 pR = distort(p + float2(1.5, 0.0) * aberrationOffset);\n            float2 pG = distort(p);\n            float2 pB = distort(p - float2(1.5, 0.0) * aberrationOffset);\n\n            half4 cR = content.eval(pR);\n            half4 cG = content.eval(pG);\n            half4 cB = content.eval(pB);\n\n            // Base glass tint (very dark blueish charcoal for premium look)\n            // If useFlatColor is 1.0, we make this transparent/neutral\n            half4 glassBase = mix(\n                half4(0.05, 0.05, 0.08, 0.95), // Original Tint\n                half4(0.0, 0.0, 0.0, 0.0),     // Transparent for Flat\n                useFlatColor\n            );\n            \n            half r = cR.r;\n            half g = cG.g;\n            half b = cB.b;\n            half a = cG.a;\n\n            // Artificial surface highlights\n            float d = sdPill(p - center, size * 0.5);\n            \n            // Reduce highlight intensity for flat colors\n            // UPDATE: Set to 0.0 for Flat mode to ensure Pure Black/White without 'softening'\n            float highlightIntensity = mix(0.2, 0.0, useFlatColor);\n            float glowIntensity = mix(0.1, 0.0, useFlatColor);\n            \n            float edgeHighlight = smoothstep(-1.0, -3.0, d) * highlightIntensity;\n            float topGlow = smoothstep(0.0, -15.0, p.y - 5.0) * glowIntensity;\n            \n            // Mix content with glass base color (respecting disable flag indirectly via glassBase alpha)\n            // But we actually need to just add the tint.\n            \n            // Re-logic:\n            // If useFlatColor, we rely on content color (r,g,b) almost entirely.\n            \n            half3 baseColor = half3(r, g, b);\n            \n            // Apply glass tint if not flat\n            if (useFlatColor < 0.5) {\n               // Simple overlay blend approximation\n               baseColor = mix(baseColor, glassBase.rgb, 0.3);\n            }\n            \n            half3 finalColor = baseColor + (edgeHighlight + topGlow);\n            \n            // Ensure alpha is sufficient for glass base if enabled\n            float finalAlpha = max(a, glassBase.a * (1.0 - useFlatColor));\n            // If flat, just use content alpha (usually 1.0 for the pill background)\n            if (useFlatColor > 0.5) finalAlpha = a;\n\n            return half4(finalColor, finalAlpha);\n        }\n    ";
        return new RuntimeShader(source);
    }

    /**
     * Both built-in shaders declare size as a float2; the glass shader derives its pill outline
     * and center from it.
     */
    public static void setSize(RuntimeShader shader, float width, float height) {
        shader.setFloatUniform("size", width, height);
    }

    /**
     * Depth scales the channel split: a depth of 4 puts the red and blue samples 6 px either side
     * of green.
     */
    public static void setDepth(RuntimeShader shader, float value) {
        shader.setFloatUniform("depth", value);
    }

    public static void setFalloff(RuntimeShader shader, float value) {
        shader.setFloatUniform("falloff", value);
    }

    public static void setDefaultFalloff(RuntimeShader shader) {
        shader.setFloatUniform("falloff", 1.0F);
    }

    public static void setPosition(RuntimeShader shader, float x, float y) {
        shader.setFloatUniform("position", x, y);
    }

    public static void setRadius(RuntimeShader shader, float value) {
        shader.setFloatUniform("radius", value);
    }

    /**
     * Radial glow: intensity is 1 within radius/2 of position and 0 beyond radius. With radius 40,
     * a pixel 30 away gets smoothstep 0.5, so the color is scaled by half.
     */
    public static RuntimeShader createPillShader() {
        String source = "\nuniform float2 size;\nlayout(color) uniform half4 color;\nuniform float radius;\nuniform float2 position;\n\nhalf4 main(float2 coord) {\n    float dist = distance(coord, position);\n    float intensity = smoothstep(radius, radius * 0.5, dist);\n    return color * intensity;\n}";
        return new RuntimeShader(source);
    }

    /**
     * Compiles any AGSL source; RuntimeShader throws IllegalArgumentException if the source fails
     * to compile.
     */
    public static RuntimeShader createShader(String source) {
        return new RuntimeShader(source);
    }

    /**
     * Refraction scales how far distort pulls samples inward; 0 gives a factor of 1 and leaves the
     * content undistorted.
     */
    public static void setRefraction(RuntimeShader shader, float value) {
        shader.setFloatUniform("refraction", value);
    }

    /**
     * Exponent on the distance term: larger values keep force near 0 further toward the edge,
     * which widens the magnified area.
     */
    public static void setSurfaceTension(RuntimeShader shader, float value) {
        shader.setFloatUniform("surfaceTension", value);
    }

    public static void setTime(RuntimeShader shader, float value) {
        shader.setFloatUniform("time", value);
    }

    /**
     * The value multiplies depth, so 0 removes the channel split and 1 applies it fully.
     */
    public static void setUseAberration(RuntimeShader shader, float value) {
        shader.setFloatUniform("useAberration", value);
    }

    /**
     * Values between 0 and 1 act partly: the tint applies below 0.5, and content alpha alone is
     * used above 0.5.
     */
    public static void setUseFlatColor(RuntimeShader shader, float value) {
        shader.setFloatUniform("useFlatColor", value);
    }

    /**
     * This and the following typed getParcelableExtra calls return null when the key is absent or
     * holds another type.
     */
    public static Object getClientCallbackMessenger(Intent intent) {
        return intent.getParcelableExtra("ClientCallbackMessenger", Messenger.class);
    }

    /**
     * The media session token is read from a Bundle under "android.mediaSession" rather than from
     * an Intent extra.
     */
    public static Object getMediaSessionToken(Bundle bundle) {
        return bundle.getParcelable("android.mediaSession", MediaSession.Token.class);
    }

    // Does nothing.
    public static void noOp() {}

    public static Object getSessionIntent(Intent intent) {
        return intent.getParcelableExtra("sessionIntent", PendingIntent.class);
    }

    public static Object getAlbumArt(Intent intent) {
        return intent.getParcelableExtra("albumArt", Bitmap.class);
    }

    public static Object getClickIntent(Intent intent) {
        return intent.getParcelableExtra("clickIntent", PendingIntent.class);
    }

    public static Object getSenderAvatar(Intent intent) {
        return intent.getParcelableExtra("senderAvatar", Bitmap.class);
    }

    public static Object getAppIcon(Intent intent) {
        return intent.getParcelableExtra("appIcon", Bitmap.class);
    }

    public static Object getAvatar(Intent intent) {
        return intent.getParcelableExtra("avatar", Bitmap.class);
    }
}
