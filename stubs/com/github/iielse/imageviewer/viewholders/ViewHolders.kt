// Stands for the image viewer library's page holders: a full-page ImageView, SubsamplingScaleImageView or
// ExoVideoView2 under the ids photoView, subsamplingView and videoView.
package com.github.iielse.imageviewer.viewholders

import android.view.View
import android.view.ViewGroup.LayoutParams.MATCH_PARENT
import android.widget.FrameLayout
import android.widget.ImageView
import androidx.recyclerview.widget.RecyclerView
import com.davemorrissey.labs.subscaleview.SubsamplingScaleImageView
import com.github.iielse.imageviewer.widgets.video.ExoVideoView2

private fun page(child: View, idName: String) = FrameLayout(child.context).apply {
    layoutParams = RecyclerView.LayoutParams(MATCH_PARENT, MATCH_PARENT)
    // The library's layouts declare these ids. Here they are looked up by name, giving 0 when the
    // app has none.
    child.id = resources.getIdentifier(idName, "id", context.packageName)
    addView(child, MATCH_PARENT, MATCH_PARENT)
}

class PhotoViewHolder(val photoView: ImageView) : RecyclerView.ViewHolder(page(photoView, "photoView"))

class SubsamplingViewHolder(val subsamplingView: SubsamplingScaleImageView) :
    RecyclerView.ViewHolder(page(subsamplingView, "subsamplingView"))

class VideoViewHolder(val videoView: ExoVideoView2) : RecyclerView.ViewHolder(page(videoView, "videoView"))
