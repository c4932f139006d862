/*
 * Turns a font-provider result that names a system font family into a platform Font, applying the
 * result's variation settings when present. A null return means no system font was produced. That
 * covers any other URI scheme, an unrecognised family, a missing primary font and a failed
 * rebuild.
 */
package typeface;

import android.graphics.Typeface;
import android.graphics.fonts.Font;
import android.net.Uri;
import android.text.TextUtils;
import android.util.Log;

import java.io.IOException;
import java.util.Objects;

import androidx.core.graphics.TypefaceCompat;
import androidx.core.graphics.TypefaceCompatApi29Impl;
import androidx.core.provider.FontsContractCompat;

public final class TypefaceCompatApi31Impl extends TypefaceCompatApi29Impl {
    @Override
    public final Font getFontFromSystemFont(FontsContractCompat.FontInfo fontInfo) {
        String familyName = null;
        Uri uri = fontInfo.getUri();
        // Only fonts addressed as systemfont://<family> are resolved here.
        if (Objects.equals(uri.getScheme(), "systemfont")) {
            familyName = uri.getAuthority();
        }

        if (familyName != null) {
            // The NORMAL default is created only for comparison with the requested family below.
            Typeface typeface = Typeface.create(familyName, Typeface.NORMAL);
            Typeface defaultTypeface = Typeface.create(Typeface.DEFAULT, Typeface.NORMAL);
            Typeface systemTypeface = typeface;
            // An unknown family falls back to the default typeface, which does not count as a match.
            if (typeface != null && typeface.equals(defaultTypeface)) {
                systemTypeface = null;
            }

            if (systemTypeface != null) {
                // guessPrimaryFont can return null, in which case the method also ends with null.
                Font font = TypefaceCompat.guessPrimaryFont(systemTypeface);
                if (font != null) {
                    String variationSettings = fontInfo.getVariationSettings();
                    // Null or empty settings return the primary font unchanged; otherwise a copy
                    // is built with the settings applied.
                    if (TextUtils.isEmpty(variationSettings)) {
                        return font;
                    }
                    try {
                        return new Font.Builder(font).setFontVariationSettings(variationSettings).build();
                    } catch (IOException e) {
                        Log.e("TypefaceCompatApi31Impl", "Failed to clone Font instance. Fall back to provider font.");
                        return null;
                    }
                }
            }
        }

        return null;
    }
}
