/*
 * Runs the opening animation for PhotoDialog. The photo view is first placed on the thumbnail's
 * recorded rectangle, scaled down and transparent, then animated back to its laid-out position,
 * full size and full opacity over 300 ms. It is created in the dialog's post callback and called
 * from Glide's ready callback, so the view is already measured when it runs.
 */
package com.pelnonia.suoping.util

import android.graphics.Rect
import android.graphics.drawable.Drawable
import android.view.animation.PathInterpolator
import com.bumptech.glide.load.DataSource
import com.bumptech.glide.request.target.Target
import com.github.chrisbanes.photoview.PhotoView
import kotlin.math.min

class PhotoEnterAnimator(
    private val dialog: PhotoDialog,
    private val photoView: PhotoView,
    private val sourceRect: Rect
) {
    /**
     * 播放进场动画.
     * 计算缩放比例和平移距离，使大图从源位置“展开”。
     */
    fun playEnterAnimation(
        resource: Drawable,
        model: Any,
        target: Target<Drawable>,
        dataSource: DataSource
    ) {
        val screenRect = Rect()
        photoView.getGlobalVisibleRect(screenRect)

        // 计算初始缩放比例，可见区域尺寸为零时使用默认值
        val scale = if (screenRect.width() != 0 && screenRect.height() != 0) {
            // The smaller of the two ratios is taken so the scaled view fits inside the thumbnail
            // in both directions. For example, a 200×300 thumbnail over a 1000×2000 view gives
            // ratios 0.2 and 0.15, and min picks 0.15 before a() is applied.
            val scaleX = sourceRect.width().toFloat() / screenRect.width()
            val scaleY = sourceRect.height().toFloat() / screenRect.height()
            min(scaleX, scaleY).a()
        } else {
            // This fallback is used when the view has no visible area, which would otherwise be a
            // zero divisor.
            0.1f
        }

        // 以左上角为缩放中心，便于计算平移
        photoView.pivotX = 0f
        // With a top-left pivot, scaling keeps the view's top-left corner fixed, so shifting by
        // the difference between corners alone lands it on the thumbnail. PhotoDialog's exit
        // animation assumes the same pivot.
        photoView.pivotY = 0f

        // 1. 设置初始状态: 从源位置、源大小、透明开始
        photoView.scaleX = scale
        photoView.scaleY = scale
        // For example, a thumbnail left edge of 60 and a view left of 0 start the view shifted 60
        // px right, and the animation then slides it back to 0.
        val translateX = sourceRect.left - photoView.left.toFloat()
        val translateY = sourceRect.top - photoView.top.toFloat()
        photoView.translationX = translateX
        photoView.translationY = translateY
        photoView.alpha = 0f

        // 2. 播放动画到目标状态: 恢复原始大小、回到原位置、完全不透明
        photoView.animate()
            .scaleX(1f)
            .scaleY(1f)
            .translationX(0f)
            .translationY(0f)
            .alpha(1.0f)
            .setDuration(300)
            .setInterpolator(PathInterpolator(0.33f, 0.0f, 0.1f, 1.0f))
            .start()
    }
}
