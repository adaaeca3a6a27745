/*
 * Glide bitmap transformation that center-crops an image to the target size and then rounds only
 * its top two corners. It does this by drawing a rounded path filled with the cropped image. The
 * radius is part of the disk cache key.
 */
package app.bridge

import android.graphics.Bitmap
import android.graphics.BitmapShader
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.Path
import android.graphics.RectF
import android.graphics.Shader
import app.bridge.SqlText as StringDecoder
import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation
import com.bumptech.glide.load.resource.bitmap.TransformationUtils
import java.security.MessageDigest

/**
 * Rounded corner clipping (only the top-left and top-right corners are rounded).
 * Uses a single radius value [radius] for both corners.
 */
class RoundedCornersTransformation(private val radius: Float) : BitmapTransformation() {

    override fun transform(
        pool: BitmapPool,
        toTransform: Bitmap,
        outWidth: Int,
        outHeight: Int
    ): Bitmap {
        // The crop is exactly outWidth by outHeight, so the shader below maps it pixel for pixel
        // onto the path.
        val result = TransformationUtils.centerCrop(pool, toTransform, outWidth, outHeight)
        // ARGB_8888 lets the corners outside the path stay transparent.
        val rounded = pool.get(outWidth, outHeight, Bitmap.Config.ARGB_8888)
        val canvas = Canvas(rounded)
        val paint = Paint(Paint.ANTI_ALIAS_FLAG or Paint.DITHER_FLAG)
        paint.shader = BitmapShader(result, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP)
        // Corners: only top-left and top-right rounded
        val path = Path()
        // The values are x/y pairs for top-left, top-right, bottom-right and bottom-left. With
        // radius 12, the top corners get 12×12 arcs and the bottom corners stay square.
        val radii = floatArrayOf(radius, radius, radius, radius, 0f, 0f, 0f, 0f)
        path.addRoundRect(
            RectF(0f, 0f, outWidth.toFloat(), outHeight.toFloat()),
            radii,
            Path.Direction.CW
        )
        canvas.drawPath(path, paint)
        return rounded
    }

    override fun updateDiskCacheKey(messageDigest: MessageDigest) {
        // Adding the radius gives different radii separate cache entries.
        messageDigest.update((StringDecoder.decode(byteArrayOf(), byteArrayOf()) + radius).toByteArray())
    }
}
