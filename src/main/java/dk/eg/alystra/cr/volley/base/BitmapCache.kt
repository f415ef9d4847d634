/*
 * An LRU image cache for Volley's ImageLoader that bounds memory by bitmap bytes rather than by
 * entry count. Its default capacity is three full screens at four bytes per pixel. On a 1080 by
 * 1920 display, one screen is 1080*1920*4 = 8,294,400 bytes, so the capacity is 24,883,200. sizeOf
 * measures entries in the same unit, rowBytes times height, and counts a null bitmap as zero.
 */
package dk.eg.alystra.cr.volley.base

import android.content.Context
import android.graphics.Bitmap
import android.util.DisplayMetrics
import android.util.LruCache

import com.android.volley.toolbox.ImageLoader

class BitmapCache : LruCache<String,Bitmap>, ImageLoader.ImageCache {

    constructor(context: Context): this(getCacheSize(context))

    companion object {
        fun getCacheSize(context: Context): Int {
            val displayMetrics: DisplayMetrics = context.resources.displayMetrics
            val screenWidth: Int = displayMetrics.widthPixels
            val screenHeight: Int = displayMetrics.heightPixels

            val screenBytes: Int = screenWidth * screenHeight * 4
            return screenBytes * 3
        }
    }

    constructor(maxSize: Int) : super(maxSize)

    override fun sizeOf(key: String?, value: Bitmap?) : Int {
        return value?.let { it.rowBytes * it.height } ?: 0
    }

    override fun getBitmap(url: String?): Bitmap? {
        return get(url)
    }

    override fun putBitmap(url: String?, bitmap: Bitmap?) {
        put(url, bitmap)
    }
}
