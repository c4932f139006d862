/*
 * Outcome of a font family fetch: status 0 carries the fetched list, status 1 a one-element list
 * holding null.
 */
package app.font;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public final class FontFamilyResult {
   public final List fonts;
   public final int statusCode;

   public FontFamilyResult(ArrayList fonts) {
      this.statusCode = 0;
      this.fonts = fonts;
   }

   public FontFamilyResult() {
      this.statusCode = 1;
      this.fonts = Collections.singletonList(null);
   }
}
