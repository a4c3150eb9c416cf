// Stands for the image viewer library's entry: the builder, the full-screen dialog paging the photos with a
// ViewPager2, and the activity-scoped view model through which the app's code closes it.
package com.github.iielse.imageviewer

import android.content.DialogInterface
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.ViewGroup.LayoutParams.MATCH_PARENT
import android.view.Window
import android.widget.FrameLayout
import android.widget.ImageView
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager2.widget.ViewPager2
import com.davemorrissey.labs.subscaleview.SubsamplingScaleImageView
import com.github.iielse.imageviewer.core.*
import com.github.iielse.imageviewer.utils.Config
import com.github.iielse.imageviewer.viewholders.PhotoViewHolder
import com.github.iielse.imageviewer.viewholders.SubsamplingViewHolder
import com.github.iielse.imageviewer.viewholders.VideoViewHolder
import com.github.iielse.imageviewer.widgets.video.ExoVideoView2

class ImageViewerBuilder(
    private val activity: FragmentActivity,
    internal val loader: ImageLoader,
    internal val dataProvider: DataProvider,
    internal val initKey: Long,
) {
    internal var vhCustomizer: VHCustomizer? = null
    internal var overlayCustomizer: OverlayCustomizer? = null
    internal var viewerCallback: ViewerCallback? = null
    private var factory: () -> ImageViewerDialogFragment = { ImageViewerDialogFragment() }

    fun setVHCustomizer(customizer: VHCustomizer?) = apply { vhCustomizer = customizer }
    fun setOverlayCustomizer(customizer: OverlayCustomizer?) = apply { overlayCustomizer = customizer }
    fun setViewerCallback(callback: ViewerCallback?) = apply { viewerCallback = callback }
    fun setViewerFactory(factory: () -> ImageViewerDialogFragment) = apply { this.factory = factory }

    fun show() {
        factory().also { it.builder = this }.show(activity.supportFragmentManager, "ImageViewer")
    }
}

class ImageViewerActionViewModel : ViewModel() {
    internal var viewer: ImageViewerDialogFragment? = null

    fun dismiss() {
        viewer?.dismissViewer()
    }
}

open class ImageViewerDialogFragment : DialogFragment() {
    internal var builder: ImageViewerBuilder? = null
    private val items = mutableListOf<Photo>()
    private val videos = mutableListOf<ExoVideoView2>()
    private var pager: ViewPager2? = null
    private var selected = -1
    private val actions by lazy { ViewModelProvider(requireActivity())[ImageViewerActionViewModel::class.java] }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setStyle(STYLE_NO_TITLE, android.R.style.Theme_Black_NoTitleBar_Fullscreen)
        actions.viewer = this
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val b = builder!!
        items += b.dataProvider.loadInitial()
        val vp = ViewPager2(inflater.context).also { pager = it }
        vp.adapter = Adapter(b)
        vp.setCurrentItem(items.indexOfFirst { it.id() == b.initKey }.coerceAtLeast(0), false)
        vp.registerOnPageChangeCallback(object : ViewPager2.OnPageChangeCallback() {
            override fun onPageSelected(position: Int) = dispatchSelected()
            override fun onPageScrollStateChanged(state: Int) = dispatchSelected()
        })
        // the first page is told once it has been laid out
        vp.viewTreeObserver.addOnGlobalLayoutListener { dispatchSelected() }
        b.dataProvider.loadBefore(items.first().id()) {
            items.addAll(0, it)
            vp.adapter!!.notifyItemRangeInserted(0, it.size)
            vp.setCurrentItem(vp.currentItem + it.size, false)
        }
        b.dataProvider.loadAfter(items.last().id()) {
            items.addAll(it)
            vp.adapter!!.notifyItemRangeInserted(items.size - it.size, it.size)
        }
        return FrameLayout(inflater.context).apply {
            addView(vp, MATCH_PARENT, MATCH_PARENT)
            b.overlayCustomizer?.provideView(this)?.let { addView(it) }
            // The enter transition here is a fade and a slide by Config's offset. The library
            // grows the page out of the thumbnail the app supplies.
            translationY = Config.TRANSITION_OFFSET_Y.toFloat()
            alpha = 0f
            animate().translationY(0f).alpha(1f).setDuration(Config.DURATION_TRANSITION).start()
        }
    }

    override fun onStart() {
        super.onStart()
        dialog?.window?.let { setWindow(it) }
    }

    open fun setWindow(window: Window) {
        window.setLayout(MATCH_PARENT, MATCH_PARENT)
        window.setBackgroundDrawable(ColorDrawable(Color.BLACK))
    }

    private fun currentHolder(): RecyclerView.ViewHolder? = pager?.let {
        (it.getChildAt(0) as RecyclerView).findViewHolderForAdapterPosition(it.currentItem)
    }

    private fun dispatchSelected() {
        val vh = currentHolder() ?: return
        if (vh.bindingAdapterPosition == selected) return
        selected = vh.bindingAdapterPosition
        builder?.viewerCallback?.onPageSelected(selected, vh)
    }

    /** Lets the app fade its decorations out, then closes after the transition. */
    fun dismissViewer() {
        // The library animates the page back into its thumbnail on close; here there is only the
        // fade.
        currentHolder()?.let { builder?.viewerCallback?.onRelease(it, it.itemView) }
        view?.animate()?.alpha(0f)?.setDuration(Config.DURATION_TRANSITION)?.start()
        Handler(Looper.getMainLooper()).postDelayed({ dismissAllowingStateLoss() }, Config.DURATION_TRANSITION)
    }

    /** Back closes at once; the app still gets onRelease. */
    override fun onCancel(dialog: DialogInterface) {
        super.onCancel(dialog)
        currentHolder()?.let { builder?.viewerCallback?.onRelease(it, it.itemView) }
    }

    override fun onDestroyView() {
        videos.forEach { it.release() }
        super.onDestroyView()
    }

    override fun onDestroy() {
        if (actions.viewer == this) actions.viewer = null
        super.onDestroy()
    }

    private inner class Adapter(val b: ImageViewerBuilder) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
        override fun getItemCount() = items.size

        override fun getItemViewType(position: Int) = items[position].itemType()

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
            val context = parent.context
            val holder = when (viewType) {
                2 -> SubsamplingViewHolder(SubsamplingScaleImageView(context))
                // Only video pages can be dragged to close here. The library lets photo and
                // zoomable pages be dragged away too.
                3 -> VideoViewHolder(ExoVideoView2(context).also { videos += it; it.addListener(dragListener) })
                else -> PhotoViewHolder(ImageView(context))
            }
            b.vhCustomizer?.initialize(viewType, holder)
            return holder
        }

        override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
            val photo = items[position]
            when (holder) {
                is SubsamplingViewHolder -> b.loader.load(holder.subsamplingView, photo, holder)
                is VideoViewHolder -> b.loader.load(holder.videoView, photo, holder)
                is PhotoViewHolder -> b.loader.load(holder.photoView, photo, holder)
            }
            b.vhCustomizer?.bind(position, photo, holder)
        }
    }

    private val dragListener = object : ExoVideoView2.Listener {
        override fun onDrag(view: ExoVideoView2, y: Float) {}
        override fun onRelease(view: ExoVideoView2) = dismissViewer()
        override fun onRestore(view: ExoVideoView2, currentY: Float) {}
    }
}
