/*
 * Three small helpers. c keeps one instance per class in a map, created on first request through
 * the no-argument constructor. f renders text into a square black-on-white barcode bitmap with
 * ZXing. m_2 shows a loading popup when run.
 */
package com.bumptech.glide

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Color
import com.google.zxing.BarcodeFormat
import com.google.zxing.EncodeHintType
import com.google.zxing.MultiFormatWriter
import com.lxj.xpopup.impl.LoadingPopupView

/** The app's services by class, one instance each. */
object c {
    private val services = HashMap<Class<*>, Any>()

    /**
     * Synchronized, so two threads asking for the same class at once still create only one
     * instance.
     */
    @Synchronized
    fun c(context: Context, cls: Class<*>): Any = services.getOrPut(cls) { cls.getDeclaredConstructor().newInstance() }
}

/** Encodes content as a barcode bitmap, black on white. */
object f {
    fun c(content: String, format: BarcodeFormat, hints: Map<EncodeHintType, Any>, size: Int = 500): Bitmap {
        val matrix = MultiFormatWriter().encode(content, format, size, size, hints)
        val pixels = IntArray(matrix.width * matrix.height)
        for (y in 0 until matrix.height) for (x in 0 until matrix.width) {
            // Pixels are row-major: with width 500, the module at x=3, y=2 lands at index 2*500+3
            // = 1003.
            pixels[y * matrix.width + x] = if (matrix.get(x, y)) Color.BLACK else Color.WHITE
        }
        return Bitmap.createBitmap(pixels, matrix.width, matrix.height, Bitmap.Config.ARGB_8888)
    }
}

/** Shows the loading popup (kind 6). */
class m_2(private val kind: Int, private val popup: LoadingPopupView) : Runnable {
    override fun run() {
        popup.show()
    }
}
