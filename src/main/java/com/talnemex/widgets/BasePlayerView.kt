package com.talnemex.widgets

import android.content.Context
import android.util.AttributeSet
import android.view.SurfaceHolder
import android.view.View
import android.widget.FrameLayout
import com.talnemex.libmediaplayercommon.base.player.SurfaceAdapter

/**
 * A frame holding the video surface that a subclass creates. It reports the surface's life to a
 * SurfaceCallback and sizes the surface to the video: scale type 0 fits the whole picture inside
 * the frame, 1 fills the frame and crops what overflows.
 */
abstract class BasePlayerView(context: Context, attrs: AttributeSet?, defStyleAttr: Int) :
    FrameLayout(context, attrs, defStyleAttr), SurfaceHolder.Callback {

    interface SurfaceCallback {
        fun onSurfaceCreated(basePlayerView: BasePlayerView?, surface: SurfaceAdapter?)
        fun onSurfaceChanged(surface: SurfaceAdapter, width: Int, height: Int)
        fun onSurfaceDestroyed(surface: SurfaceAdapter)
    }

    var isSurfaceCreated = false

    var surfaceAdapter: SurfaceAdapter? = null
        private set

    private var callback: SurfaceCallback? = null
    private var scaleType = 0
    private var videoWidth = 0
    private var videoHeight = 0

    /**
     * The surface exists and is shown, so a player can draw on it.
     */
    val isSurfaceReady: Boolean
        get() = isSurfaceCreated && surfaceAdapter?.view?.visibility == View.VISIBLE

    protected abstract fun createSurface(): SurfaceAdapter

    fun setCallback(callback: SurfaceCallback?) {
        this.callback = callback
    }

    fun setScaleType(scaleType: Int) {
        this.scaleType = scaleType
        requestLayout()
    }

    fun setVideoSize(width: Int, height: Int) {
        videoWidth = width
        videoHeight = height
        requestLayout()
    }

    /**
     * The surface is created on first show and kept afterwards.
     */
    fun showSurface() {
        val adapter = surfaceAdapter ?: createSurface().also { surfaceAdapter = it }
        adapter.view.visibility = View.VISIBLE
    }

    fun hideSurface() {
        surfaceAdapter?.view?.visibility = View.INVISIBLE
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)
        val surfaceView = surfaceAdapter?.view ?: return
        if (videoWidth <= 0 || videoHeight <= 0 || measuredWidth <= 0 || measuredHeight <= 0) return
        // Example: a 1920x1080 video in a 400x400 frame is 400x225 when fitted and 711x400 when
        // filled.
        val videoRatio = videoWidth.toFloat() / videoHeight
        val frameRatio = measuredWidth.toFloat() / measuredHeight
        val fitToWidth = if (scaleType == 1) frameRatio > videoRatio else frameRatio < videoRatio
        val width = if (fitToWidth) measuredWidth else (measuredHeight * videoRatio).toInt()
        val height = if (fitToWidth) (measuredWidth / videoRatio).toInt() else measuredHeight
        surfaceView.measure(
            MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY),
            MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY)
        )
    }

    override fun surfaceCreated(holder: SurfaceHolder?) {
        isSurfaceCreated = true
        callback?.onSurfaceCreated(this, surfaceAdapter)
    }

    override fun surfaceChanged(holder: SurfaceHolder?, format: Int, width: Int, height: Int) {
        surfaceAdapter?.let { callback?.onSurfaceChanged(it, width, height) }
    }

    override fun surfaceDestroyed(holder: SurfaceHolder?) {
        isSurfaceCreated = false
        surfaceAdapter?.let { callback?.onSurfaceDestroyed(it) }
    }
}
