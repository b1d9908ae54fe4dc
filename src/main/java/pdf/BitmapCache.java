/*
 * A static slot shared by the page renderer and PdfWriterTask; it starts null and must be assigned
 * before any page is written.
 */
package pdf;

import android.graphics.Bitmap;
import android.util.LruCache;

/**
 * Rendered PDF pages, kept under their 1-based page number until PdfWriterTask writes them.
 */
public final class BitmapCache {
    public static LruCache<Integer, Bitmap> cache;
}
