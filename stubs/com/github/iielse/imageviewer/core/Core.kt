// Stands for the image viewer library's core interfaces: the pages (Photo), what loads them (ImageLoader,
// DataProvider) and the app's hooks on holders, overlay and paging (VHCustomizer, OverlayCustomizer, ViewerCallback).
package com.github.iielse.imageviewer.core

import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.recyclerview.widget.RecyclerView
import com.davemorrissey.labs.subscaleview.SubsamplingScaleImageView
import com.github.iielse.imageviewer.widgets.video.ExoVideoView2

interface Photo {
    fun id(): Long
    /** 1 still (ImageView), 2 zoomable (SubsamplingScaleImageView), 3 video (ExoVideoView2). */
    fun itemType(): Int
}

interface ImageLoader {
    fun load(view: ImageView, data: Photo, viewHolder: RecyclerView.ViewHolder)
    fun load(subsamplingView: SubsamplingScaleImageView, data: Photo, viewHolder: RecyclerView.ViewHolder)
    fun load(exoVideoView: ExoVideoView2, data: Photo, viewHolder: RecyclerView.ViewHolder)
}

interface DataProvider {
    fun loadInitial(): List<Photo>
    fun loadAfter(key: Long, callback: (List<Photo>) -> Unit)
    fun loadBefore(key: Long, callback: (List<Photo>) -> Unit)
}

interface VHCustomizer {
    fun initialize(type: Int, viewHolder: RecyclerView.ViewHolder)
    fun bind(position: Int, data: Photo, viewHolder: RecyclerView.ViewHolder)
}

interface OverlayCustomizer {
    fun provideView(parent: ViewGroup): View?
}

interface ViewerCallback {
    fun onPageSelected(position: Int, viewHolder: RecyclerView.ViewHolder)
    fun onRelease(viewHolder: RecyclerView.ViewHolder, view: View)
}
