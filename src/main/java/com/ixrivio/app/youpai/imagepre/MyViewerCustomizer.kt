/*
 * Customizes an image viewer: it adds custom layouts to each page's view holder, controls video
 * playback as pages change, and supplies an overlay with a page counter and a download button.
 * provideView builds the overlay and stores its views in fields, and onPageSelected then updates
 * those fields. On each page change, onPageSelected cancels the previous start timer and resets
 * the previous video, then schedules a delayed start when the new page is a video. onStateChanged
 * passes the host's resume, pause and destroy events to the current video. onRelease fades the
 * decor views, removes this observer from the activity's lifecycle and clears the shared fields.
 */
package com.ixrivio.app.youpai.imagepre

import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.LifecycleOwner
import androidx.recyclerview.widget.RecyclerView
import app.imageviewer.ui.VideoPlayerObserver
import app.imageviewer.ui.findLifecycleOwner
import app.imageviewer.ui.inflateView
import app.imageviewer.ui.setClickThrottled
import com.github.iielse.imageviewer.ImageViewerActionViewModel
import com.github.iielse.imageviewer.core.OverlayCustomizer
import com.github.iielse.imageviewer.core.Photo
import com.github.iielse.imageviewer.core.VHCustomizer
import com.github.iielse.imageviewer.core.ViewerCallback
import com.github.iielse.imageviewer.utils.Config
import com.github.iielse.imageviewer.viewholders.PhotoViewHolder
import com.github.iielse.imageviewer.viewholders.SubsamplingViewHolder
import com.github.iielse.imageviewer.viewholders.VideoViewHolder
import com.github.iielse.imageviewer.widgets.video.ExoVideoView
import com.google.android.exoplayer2.ui.PlayerControlView
import com.ixrivio.app.youpai.R
import com.ixrivio.app.youpai.listener.PreviewDownloadClickListener
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers
import java.util.concurrent.TimeUnit

class MyViewerCustomizer :
    VHCustomizer, OverlayCustomizer, ViewerCallback, LifecycleEventObserver {
    var fragment: Fragment? = null
    var actionViewModel: ImageViewerActionViewModel? = null
    var disposable: Disposable? = null
    /**
     * Holder whose video was last scheduled to play; the next page change resets its video, and
     * lifecycle events act on it.
     */
    var playingViewHolder: RecyclerView.ViewHolder? = null

    var downloadClickListener: PreviewDownloadClickListener? = null
    var photos: List<Photo>? = null

    var downloadView: ImageView? = null
    var indicatorDecor: View? = null
    var indicatorView: TextView? = null
    /**
     * Stays -1 until a page is selected, so provideView shows "0/n", and getOrNull(-1) gives null,
     * which keeps the download button hidden.
     */
    var currentPosition = -1
    var activity: FragmentActivity? = null

    /**
     * Every holder first gets the shared custom layout; the video holder (type 3) also gets the
     * video layout added on top of it.
     */
    override fun initialize(type: Int, viewHolder: RecyclerView.ViewHolder) {
        (viewHolder.itemView as? ViewGroup)?.apply {
            addView(inflateView(R.layout.item_photo_custom_layout))
        }
        when (type) {
            1 -> {
                viewHolder.itemView.findViewById<View>(R.id.photoView)?.apply {
                    // Tapping a photo or subsampling page closes the viewer, and repeated taps are
                    // throttled.
                    setClickThrottled({
                        actionViewModel?.dismiss()
                    })
                }
            }

            2 -> {
                viewHolder.itemView.findViewById<View>(R.id.subsamplingView)?.apply {
                    setClickThrottled({
                        actionViewModel?.dismiss()
                    })
                }
            }

            3 -> {
                (viewHolder.itemView as? ViewGroup)?.apply {
                    addView(inflateView(R.layout.item_video_custom_layout))
                }
                viewHolder.itemView.findViewById<PlayerControlView>(R.id.playerControlView)?.apply {
                    visibility = View.VISIBLE
                }
            }
        }
    }

    override fun bind(position: Int, data: Photo, viewHolder: RecyclerView.ViewHolder) {

    }

    override fun onPageSelected(position: Int, viewHolder: RecyclerView.ViewHolder) {
        currentPosition = position
        // For example, position 0 with five photos shows "1/5"; if photos is null, the text reads
        // "1/null".
        indicatorView?.text = "${position + 1}/${photos?.size}"
        // Cancels a start timer still pending from the previous page, so that video cannot begin
        // playing after the user swipes away.
        disposable?.dispose()
        // Runs before the type check, so the earlier video is reset whatever kind of page comes
        // next.
        playingViewHolder?.itemView?.findViewById<ExoVideoView>(R.id.videoView)?.reset()
        when (viewHolder) {
            is VideoViewHolder -> {
                downloadView?.visibility = View.GONE
                val videoView = viewHolder.itemView.findViewById<ExoVideoView>(R.id.videoView)
                // The observer is subscribed to a timer of the transition duration plus 50 ms and
                // kept as disposable, so a page change, release or destroy can cancel it.
                VideoPlayerObserver(
                    videoView = videoView,
                    holder = viewHolder,
                    lifecycle = videoView?.findLifecycleOwner()?.lifecycle
                ).also {
                    // Start playback once the page transition has finished
                    Observable.timer(Config.DURATION_TRANSITION + 50, TimeUnit.MILLISECONDS)
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribeOn(Schedulers.io())
                        .subscribe(it)
                    disposable = it
                    playingViewHolder = viewHolder
                }
            }

            is PhotoViewHolder -> {
                downloadView?.visibility = View.VISIBLE
            }
            is SubsamplingViewHolder -> {
                downloadView?.visibility = View.VISIBLE
            }

            else -> {
            }
        }
    }

    override fun onRelease(viewHolder: RecyclerView.ViewHolder, view: View) {
        viewHolder.itemView.findViewById<View>(R.id.customizeDecor)
            ?.animate()?.setDuration(200L)?.alpha(0f)?.start()
        indicatorDecor?.animate()?.setDuration(200L)?.alpha(0f)?.start()

        // The download icon only fades for photo-type pages, because video pages keep it hidden.
        if (viewHolder is PhotoViewHolder || viewHolder is SubsamplingViewHolder) {
            viewHolder.itemView.findViewById<View>(R.id.iv_download)
                ?.animate()?.setDuration(200L)?.alpha(0f)?.start()
        }

        if (viewHolder is VideoViewHolder) {
            viewHolder.itemView.findViewById<View>(R.id.videoDecor)
                ?.animate()?.setDuration(200L)?.alpha(0f)?.start()
        }
        // Drops the references to the activity, the timer and the overlay views once the viewer
        // closes; a later provideView fills the view fields again.
        activity?.lifecycle?.removeObserver(this)
        activity = null
        disposable?.dispose()
        disposable = null
        playingViewHolder = null
        indicatorDecor = null
        indicatorView = null
    }

    override fun onStateChanged(source: LifecycleOwner, event: Lifecycle.Event) {
        // Only the video in playingViewHolder is controlled, so when no video page has been
        // selected these events do nothing.
        val videoView = playingViewHolder?.itemView?.findViewById<ExoVideoView>(R.id.videoView)
        when (event) {
            Lifecycle.Event.ON_RESUME -> videoView?.resume()
            Lifecycle.Event.ON_PAUSE -> videoView?.pause()
            // Releases the player and cancels any pending start, but keeps playingViewHolder,
            // which onRelease clears.
            Lifecycle.Event.ON_DESTROY -> {
                videoView?.release()
                disposable?.dispose()
                disposable = null
            }

            else -> {}
        }
    }

    override fun provideView(parent: ViewGroup): View {
        return parent.inflateView(R.layout.layout_indicator).apply {
            indicatorDecor = findViewById(R.id.indicatorDecor)
            indicatorView = findViewById(R.id.indicator)
            downloadView = findViewById(R.id.iv_download)
            indicatorView?.text = "${currentPosition + 1}/${photos?.size}"
            // Hidden until a photo page is selected, because onPageSelected only shows it for
            // photo and subsampling holders (types 1 and 2); a page already selected keeps it.
            val type = photos?.getOrNull(currentPosition)?.itemType()
            downloadView?.visibility = if (type == 1 || type == 2) View.VISIBLE else View.GONE
            downloadView?.setClickThrottled({
                // fragment must be set before a download click, because the !! throws when it is
                // null.
                downloadClickListener?.onPreviewDownloadClick(fragment!!, currentPosition)
            })
        }
    }
}
