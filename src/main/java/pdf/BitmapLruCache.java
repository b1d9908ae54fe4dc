/*
 * Sizes each entry by its bitmap's byte count, so maxBytes caps the total pixel memory and the
 * least recently used pages are evicted beyond it.
 */
package pdf;

import android.graphics.Bitmap;
import android.util.LruCache;

/**
 * An LruCache of page bitmaps whose size is counted in bytes of bitmap memory.
 */
public class BitmapLruCache extends LruCache<Integer, Bitmap> {

    public BitmapLruCache(int maxBytes) {
        super(maxBytes);
    }

    @Override
    protected int sizeOf(Integer page, Bitmap bitmap) {
        // For example, an A4 page of 595 by 842 pixels in ARGB_8888 counts 595 * 842 * 4 =
        // 2,003,960 bytes.
        return bitmap.getByteCount();
    }
}
