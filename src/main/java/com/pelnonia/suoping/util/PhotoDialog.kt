/*
 * Full-screen dialog that shows a zoomable image from a URL, expanding it from a thumbnail on open
 * and shrinking it back on close. When a thumbnail is given, onCreate first shows the thumbnail's
 * drawable. After layout it records the thumbnail's screen rectangle, loads the full image with
 * Glide and starts PhotoEnterAnimator once the image is ready. Without a thumbnail it only loads
 * the image. A photo tap, an outside tap and the close button all call playExitAnimation. That
 * method moves the view back onto the thumbnail's current rectangle, fades it out and dismisses
 * the dialog when the animation ends.
 */
package com.pelnonia.suoping.util

import android.app.Dialog
import android.content.Context
import android.graphics.Rect
import android.graphics.drawable.Drawable
import android.os.Bundle
import android.widget.ImageView
import com.bumptech.glide.Glide
import com.bumptech.glide.load.DataSource
import com.bumptech.glide.load.engine.GlideException
import com.bumptech.glide.request.RequestListener
import com.bumptech.glide.request.target.Target
import com.github.chrisbanes.photoview.PhotoView
import com.pelnonia.suoping.R

class PhotoDialog(
    context: Context,
    private val imageUrl: String, // 大图的 URL
    private val thumbView: ImageView? // 缩略图的 ImageView 引用
) : Dialog(context, R.style.WeChatPhotoDialogStyle) {

    /**
     * 执行退场动画，并在动画结束后关闭对话框。
     * 退场动画与进场动画相反：从当前位置/大小缩放回到源 ImageView 的位置/大小，并变透明。
     */
    fun playExitAnimation(photoView: PhotoView) {
        // Without a thumbnail, or before it has been measured, there is no rectangle to shrink
        // into, so the dialog closes without animating.
        if (thumbView == null || thumbView.width == 0 || thumbView.height == 0) {
            // 如果没有源 View 或源 View 尺寸为零，直接关闭
            dismiss()
            return
        }

        val globalVisibleRect = Rect()
        // The rectangle is measured again at exit instead of reusing the one from entry, so the
        // view returns to wherever the thumbnail is now, for example after the list behind it has
        // scrolled.
        thumbView.getGlobalVisibleRect(globalVisibleRect)

        // 计算 X/Y 轴的结束缩放比例
        val endScaleX = globalVisibleRect.width() / photoView.width.a()
        // The height ratio works the same way. The translation below is the gap between the two
        // top-left corners: a thumbnail left edge at 40 px over a view at 0 gives translationX 40.
        // This lines up only with the top-left pivot that PhotoEnterAnimator sets.
        val endScaleY = globalVisibleRect.height() / photoView.height.a()

        // 动画到目标状态：缩放回源大小、移回源位置、透明，并关闭窗口
        photoView.animate()
            .scaleX(endScaleX)
            .scaleY(endScaleY)
            .translationX((globalVisibleRect.left - photoView.left).toFloat())
            .translationY((globalVisibleRect.top - photoView.top).toFloat())
            .alpha(0f)
            .setDuration(250)
            .withEndAction { dismiss() } // 动画结束后关闭 Dialog
            .start()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The layout must be set before the two findViewById calls below, or they find nothing.
        setContentView(R.layout.dialog_photo)

        val photoView = findViewById<PhotoView>(R.id.photoView)
        val ivClose = findViewById<ImageView>(R.id.ivClose)

        // Only this branch animates on entry. The else branch loads straight into the view, and
        // with a null thumbnail the exit path dismisses at once.
        if (thumbView != null) {
            // 如果有缩略图，先显示缩略图
            thumbView.drawable?.let { photoView.setImageDrawable(it) }
            // 确保在布局测量完成后再获取位置
            photoView.post {
                // This runs inside post, after layout, so both this rectangle and the photo view's
                // own rectangle, read later by the animator, have real sizes.
                val sourceRect = Rect()
                thumbView.getGlobalVisibleRect(sourceRect)

                // 使用独立的动画类
                val animator = PhotoEnterAnimator(this, photoView, sourceRect)
                // Both callbacks return false, so Glide still delivers the image or the failure to
                // photoView itself after the listener has run.
                Glide.with(context).load(imageUrl).addListener(object : RequestListener<Drawable> {
                    // The enter animation never starts on failure, so full opacity is set here to
                    // keep the view visible.
                    override fun onLoadFailed(
                        e: GlideException?,
                        model: Any?,
                        target: Target<Drawable>,
                        isFirstResource: Boolean
                    ): Boolean {
                        // 加载失败：直接显示图片，跳过动画
                        photoView.alpha = 1f
                        return false // 允许 Glide 设置默认错误图
                    }

                    // The animator sets the small, shifted, transparent start state before Glide
                    // places the full image, so the image appears already in that state and then
                    // grows.
                    override fun onResourceReady(
                        resource: Drawable,
                        model: Any,
                        target: Target<Drawable>?,
                        dataSource: DataSource,
                        isFirstResource: Boolean
                    ): Boolean {
                        // 资源准备完成，触发进场动画
                        animator.playEnterAnimation(
                            resource!!,
                            model!!,
                            target!!,
                            dataSource!!
                        )
                        return false // 由 Glide 继续把图片设置到 PhotoView
                    }
                }).into(photoView)
            }
        } else {
            // 直接加载图片
            Glide.with(context).load(imageUrl).into(photoView)
        }

        // 【核心逻辑】：处理点击关闭 (点击图片或 PhotoView 区域外)
        photoView.setOnPhotoTapListener { _, _, _ -> playExitAnimation(photoView) }
        // The scale levels set below must go in ascending order of minimum, medium and maximum;
        // PhotoView rejects any other order.
        photoView.setOnOutsidePhotoTapListener { _ ->
            playExitAnimation(photoView)
        }
        // 1. 设置最小/中置/最大缩放倍数
        photoView.setScaleLevels(1.0f, 2.5f, 5.0f)

        // 2. 关闭按钮点击事件
        ivClose.setOnClickListener { playExitAnimation(photoView) }
    }
}
