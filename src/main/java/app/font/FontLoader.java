/*
 * Builds Typefaces for lists of font entries and keeps each one in a 16-entry LRU cache under a
 * key the caller supplies. getFontSync checks the cache first, then fetches font families through
 * FontFamilyFetcher and reduces their statuses to one code. Only on success does it build the
 * Typeface and cache it. Failures come back as TypefaceResult2 codes. The static block also sets
 * up a single-thread background executor.
 */
package app.font;

import android.content.Context;
import android.content.pm.PackageManager;
import android.graphics.Typeface;
import android.os.Build;
import android.os.Trace;

import app.cache.ComposableCache2;
import androidx.collection.LruCache;
import typeface.TypefaceCompat;

import java.util.List;
import java.util.concurrent.LinkedBlockingDeque;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public abstract class FontLoader {
   public static final LruCache typefaceCache;
   public static final ThreadPoolExecutor backgroundExecutor;
   public static final Object loadLock = new Object();
   public static final ComposableCache2 handlerExecutor;

   /**
    * Each entry becomes "id-0", joined by ";" with no trailing separator; ids a and b give
    * "a-0;b-0", an empty list gives "".
    */
   public static String joinFontEntries(List entries) {
      StringBuilder builder = new StringBuilder();

      for(int i = 0; i < entries.size(); ++i) {
         builder.append(((FontEntry)entries.get(i)).id);
         builder.append("-");
         builder.append(0);
         if (i < entries.size() - 1) {
            builder.append(";");
         }
      }

      return builder.toString();
   }

   public static TypefaceResult2 getFontSync(String cacheKey, Context context, List entries) {
      LruCache cache = typefaceCache;
      // Each beginSection has its endSection in a finally, so the trace stays balanced on every
      // return and exception.
      Trace.beginSection("getFontSync");

      try {
         Typeface cachedTypeface = (Typeface)cache.get(cacheKey);
         if (cachedTypeface != null) {
            return new TypefaceResult2(cachedTypeface);
         } else {
            FontFamilyResult familyResult;
            try {
               familyResult = FontFamilyFetcher.fetch(context, entries);
            } catch (PackageManager.NameNotFoundException e) {
               // A missing provider package maps to code -1 instead of propagating.
               return new TypefaceResult2(-1);
            }

            List fontFamilies = familyResult.fonts;
            int resultCode = familyResult.statusCode;
            // 0 on success, 1 when no fonts came back, the first positive font result,
            // -2 for status 1 and -3 for a negative font result or any other status
            int errorCode;
            resolved: {
               failed: {
                  if (resultCode == 0) {
                     // On status 0 only the first family's files are checked; a null or empty
                     // array gives code 1.
                     FontFileResult[] fonts = (FontFileResult[])fontFamilies.get(0);
                     if (fonts == null || fonts.length == 0) {
                        errorCode = 1;
                        break resolved;
                     }

                     int count = fonts.length;

                     // The first nonzero file result wins: codes {0, 2, -1} yield 2, while {0, -1,
                     // 2} jump to the failed label and yield -3.
                     for(int i = 0; i < count; ++i) {
                        errorCode = fonts[i].resultCode;
                        if (errorCode != 0) {
                           if (errorCode < 0) {
                              break failed;
                           }

                           break resolved;
                        }
                     }

                     errorCode = 0;
                     break resolved;
                  }

                  if (resultCode == 1) {
                     errorCode = -2;
                     break resolved;
                  }
               }

               errorCode = -3;
            }

            if (errorCode != 0) {
               return new TypefaceResult2(errorCode);
            } else {
               Typeface typeface;
               // Families are combined with fallback only on API 29 and later; otherwise, or with
               // a single family, just the first family's files are used.
               if (fontFamilies.size() > 1 && Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                  Trace.beginSection("TypefaceCompat.createFromFontInfoWithFallback");

                  try {
                     typeface = TypefaceCompat.impl.createFromFontInfoWithFallback(context, fontFamilies);
                  } finally {
                     Trace.endSection();
                  }
               } else {
                  FontFileResult[] fonts = (FontFileResult[])fontFamilies.get(0);
                  Trace.beginSection("TypefaceCompat.createFromFontInfo");

                  try {
                     typeface = TypefaceCompat.impl.createFromFontInfo(context, fonts);
                  } finally {
                     Trace.endSection();
                  }
               }

               // Only non-null typefaces are cached, so a failed build is tried again on the next
               // call with the same key.
               if (typeface != null) {
                  cache.put(cacheKey, typeface);
                  return new TypefaceResult2(typeface);
               } else {
                  return new TypefaceResult2(-3);
               }
            }
         }
      } finally {
         Trace.endSection();
      }
   }

   static {
      typefaceCache = new LruCache(16);
      FontThreadFactory threadFactory = new FontThreadFactory();
      // No core threads, a maximum of one and an unbounded queue, so tasks run one after another
      // on a single thread that ends after ten idle seconds.
      ThreadPoolExecutor executor = new ThreadPoolExecutor(0, 1, 10000, TimeUnit.MILLISECONDS, new LinkedBlockingDeque(), threadFactory);
      executor.allowCoreThreadTimeOut(true);
      backgroundExecutor = executor;
      handlerExecutor = new ComposableCache2(0);
   }
}
