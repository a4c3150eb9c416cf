/*
 * When onNext runs, looks up the holder's control view by id, attaches it to the video view's
 * player and resumes playback; a missing control view or null video view skips that step.
 */
package app.imageviewer.ui

import androidx.lifecycle.Lifecycle
import androidx.recyclerview.widget.RecyclerView
import com.github.iielse.imageviewer.widgets.video.ExoVideoView
import com.google.android.exoplayer2.ui.PlayerControlView
import com.ixrivio.app.youpai.R

class VideoPlayerObserver(
    @JvmField val videoView: ExoVideoView?,
    @JvmField val holder: RecyclerView.ViewHolder,
    lifecycle: Lifecycle?,
) : LifecycleObserver<Any>(lifecycle) {
    override fun onNext(o: Any) {
        val playerView = holder.itemView.findViewById<PlayerControlView>(R.id.playerControlView)
        playerView?.player = videoView?.player()
        videoView?.resume()
    }
}
