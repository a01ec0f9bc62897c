/*
 * Decodes an image file downsampled by a power of two. It reads only the bounds first, so the
 * full-size pixels are never loaded just to measure the image.
 */
package app.utils

import android.graphics.Bitmap
import android.graphics.BitmapFactory
import java.io.File
import java.io.IOException

/**
 * Decodes the image file at a size of at least reqWidth x reqHeight where the image allows it,
 * halving it as many times as that permits (the sample size is a power of two).
 */
@Throws(IOException::class)
fun decodeSampledBitmapFromResource(imageFile: File, reqWidth: Int, reqHeight: Int): Bitmap {
    val options = BitmapFactory.Options()
    options.inJustDecodeBounds = true
    BitmapFactory.decodeFile(imageFile.absolutePath, options)
    var inSampleSize = 1
    if (options.outHeight > reqHeight || options.outWidth > reqWidth) {
        val halfHeight = options.outHeight / 2
        val halfWidth = options.outWidth / 2
        // Doubles the sample while half the image, divided by it, still meets both requested
        // sizes. For example, a 4000x3000 image requested at 1000x750 stops at 4 and decodes to
        // 1000x750.
        while (halfHeight / inSampleSize >= reqHeight && halfWidth / inSampleSize >= reqWidth) {
            inSampleSize *= 2
        }
    }
    options.inSampleSize = inSampleSize
    options.inJustDecodeBounds = false
    // A file the decoder can't read gives null here, which becomes an IOException naming the file.
    return BitmapFactory.decodeFile(imageFile.absolutePath, options)
        ?: throw IOException("not an image: $imageFile")
}
