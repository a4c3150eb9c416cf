// Stands for the image viewer library's video views: a TextureView playing one url with ExoPlayer
// (ExoVideoView), and one that can also be dragged up or down to close the viewer (ExoVideoView2).
package com.github.iielse.imageviewer.widgets.video

import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.TextureView
import com.google.android.exoplayer2.ExoPlayer
import com.google.android.exoplayer2.MediaItem
import com.google.android.exoplayer2.Player
import com.google.android.exoplayer2.analytics.AnalyticsListener
import kotlin.math.abs

open class ExoVideoView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    TextureView(context, attrs) {
    interface VideoRenderedListener {
        fun onRendered(view: ExoVideoView)
    }

    private var exoPlayer: ExoPlayer? = null
    private val pendingListeners = mutableListOf<AnalyticsListener>()
    private var renderedListener: VideoRenderedListener? = null

    fun player(): ExoPlayer? = exoPlayer

    fun setVideoRenderedCallback(listener: VideoRenderedListener?) {
        renderedListener = listener
    }

    /** Applies to the playback the next [prepare] starts. */
    fun addAnalyticsListener(listener: AnalyticsListener) {
        pendingListeners += listener
    }

    /** Releases any earlier playback and loads [url], paused until [resume]. */
    fun prepare(url: String) {
        release()
        exoPlayer = ExoPlayer.Builder(context).build().apply {
            pendingListeners.forEach { addAnalyticsListener(it) }
            pendingListeners.clear()
            addListener(object : Player.Listener {
                override fun onRenderedFirstFrame() {
                    renderedListener?.onRendered(this@ExoVideoView)
                }
            })
            setVideoTextureView(this@ExoVideoView)
            setMediaItem(MediaItem.fromUri(url))
            prepare()
        }
    }

    fun resume() {
        exoPlayer?.play()
    }

    fun pause() {
        exoPlayer?.pause()
    }

    /** Stops at the start, ready to play again. */
    fun reset() {
        exoPlayer?.run { pause(); seekTo(0) }
    }

    fun release() {
        exoPlayer?.release()
        exoPlayer = null
    }
}

open class ExoVideoView2 @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    ExoVideoView(context, attrs) {
    interface Listener {
        fun onDrag(view: ExoVideoView2, y: Float)
        fun onRelease(view: ExoVideoView2)
        fun onRestore(view: ExoVideoView2, currentY: Float)
    }

    private val listeners = mutableListOf<Listener>()
    private var downY = 0f

    fun addListener(listener: Listener) {
        listeners += listener
    }

    /** Follows a vertical drag; let go past a quarter of the height it is released, otherwise restored. */
    override fun onTouchEvent(event: MotionEvent): Boolean {
        when (event.actionMasked) {
            MotionEvent.ACTION_DOWN -> downY = event.rawY
            MotionEvent.ACTION_MOVE -> {
                translationY = event.rawY - downY
                listeners.forEach { it.onDrag(this, translationY) }
            }
            MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> {
                val y = translationY
                if (abs(y) > height / 4f) {
                    listeners.forEach { it.onRelease(this) }
                } else {
                    translationY = 0f
                    listeners.forEach { it.onRestore(this, y) }
                }
            }
        }
        return true
    }
}
