package com.velteria.construction.others

import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapShader
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.Path
import android.graphics.RectF
import android.graphics.Shader
import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation
import com.bumptech.glide.load.resource.bitmap.TransformationUtils
import java.security.MessageDigest

/**
 * Centre-crops the image to the target size and rounds the corners chosen by setNeedCorner (all
 * four by default). The radius is in dp; a radius above half the side gives a circle.
 */
class RoundedCornersTransform(context: Context, radius: Float) : BitmapTransformation() {
    private val radiusPx = radius * context.resources.displayMetrics.density
    private var corners = booleanArrayOf(true, true, true, true)

    fun setNeedCorner(leftTop: Boolean, rightTop: Boolean, leftBottom: Boolean, rightBottom: Boolean) {
        corners = booleanArrayOf(leftTop, rightTop, leftBottom, rightBottom)
    }

    override fun transform(pool: BitmapPool, toTransform: Bitmap, outWidth: Int, outHeight: Int): Bitmap {
        val source = TransformationUtils.centerCrop(pool, toTransform, outWidth, outHeight)
        val result = pool.get(source.width, source.height, Bitmap.Config.ARGB_8888)
        result.setHasAlpha(true)
        val paint = Paint(Paint.ANTI_ALIAS_FLAG)
        paint.shader = BitmapShader(source, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP)
        // Path radii go clockwise from the top left: top left, top right, bottom right, bottom left.
        val r = corners.map { if (it) radiusPx else 0f }
        val radii = floatArrayOf(r[0], r[0], r[1], r[1], r[3], r[3], r[2], r[2])
        val path = Path()
        path.addRoundRect(RectF(0f, 0f, source.width.toFloat(), source.height.toFloat()), radii, Path.Direction.CW)
        val canvas = Canvas(result)
        canvas.drawPath(path, paint)
        canvas.setBitmap(null)
        return result
    }

    private fun key() = "RoundedCornersTransform($radiusPx,${corners.joinToString()})"

    override fun updateDiskCacheKey(messageDigest: MessageDigest) {
        messageDigest.update(key().toByteArray())
    }

    override fun equals(other: Any?) = other is RoundedCornersTransform && other.key() == key()

    override fun hashCode() = key().hashCode()
}
