package app.util

import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Color
import com.google.zxing.BarcodeFormat
import com.google.zxing.EncodeHintType
import com.google.zxing.WriterException
import com.google.zxing.qrcode.QRCodeWriter

/** Makes QR code bitmaps: from a text with ZXing, or from the PNG bytes a server sent. */
object QrCodeGenerator {

    /** Draws [content] as a black-on-white QR code of [size] x [size] pixels; null when empty or not encodable. */
    @JvmStatic
    fun generate(content: String?, size: Int): Bitmap? {
        if (content.isNullOrEmpty() || size <= 0) return null
        val hints = mapOf(EncodeHintType.CHARACTER_SET to "UTF-8", EncodeHintType.MARGIN to 1)
        val matrix = try {
            QRCodeWriter().encode(content, BarcodeFormat.QR_CODE, size, size, hints)
        } catch (e: WriterException) {
            return null
        }
        val pixels = IntArray(size * size)
        for (y in 0 until size) {
            for (x in 0 until size) {
                pixels[y * size + x] = if (matrix[x, y]) Color.BLACK else Color.WHITE
            }
        }
        return Bitmap.createBitmap(pixels, size, size, Bitmap.Config.ARGB_8888)
    }

    /** Decodes image bytes (a PNG QR code) to a Bitmap; null when there are none or they don't decode. */
    @JvmStatic
    fun generate(imageBytes: ByteArray?): Bitmap? {
        if (imageBytes == null || imageBytes.isEmpty()) return null
        return BitmapFactory.decodeByteArray(imageBytes, 0, imageBytes.size)
    }

    @JvmStatic
    fun toBitmap(imageBytes: ByteArray?): Bitmap? = generate(imageBytes)
}
