/*
 * createViewer builds one MyViewerCustomizer and gives it every role: row customizer, overlay,
 * viewer callback and observer of the activity's lifecycle. It also holds the dialog fragment that
 * the factory creates. PhotoDataProvider gets the same photos list. The builder is returned
 * without being shown, and open only forwards to createViewer.
 */
package app.imageviewer.ui

import android.view.View
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.ViewModelProvider
import com.github.iielse.imageviewer.ImageViewerActionViewModel
import com.github.iielse.imageviewer.ImageViewerBuilder
import com.github.iielse.imageviewer.core.Photo
import com.ixrivio.app.youpai.imagepre.FullScreenImageViewerDialogFragment
import com.ixrivio.app.youpai.imagepre.MyViewerCustomizer
import com.ixrivio.app.youpai.listener.PreviewDownloadClickListener

/**
 * Opens the full-screen viewer over [photos] at [index]: PhotoLoader loads the pages, MyViewerCustomizer adds the
 * n/N indicator, the download button and tap-to-close, and follows the activity's lifecycle for the video.
 */
class ImageViewerHelper {

    fun open(
        view: View, activity: FragmentActivity, index: Int, photos: List<Photo>?,
        downloadListener: PreviewDownloadClickListener?,
    ) = createViewer(view, activity, index, photos, downloadListener)

    fun createViewer(
        view: View, activity: FragmentActivity, index: Int, photos: List<Photo>?,
        downloadListener: PreviewDownloadClickListener?,
    ): ImageViewerBuilder {
        val customizer = MyViewerCustomizer().also {
            it.activity = activity
            it.photos = photos
            it.downloadClickListener = downloadListener
            // Fetched through the activity's ViewModelProvider, so every viewer opened in this
            // activity shares one action ViewModel.
            it.actionViewModel = ViewModelProvider(activity)[ImageViewerActionViewModel::class.java]
        }
        // Each call adds one more observer to the activity's lifecycle.
        activity.lifecycle.addObserver(customizer)
        val provider = PhotoDataProvider().also { it.photos = photos }
        // photos must be non-null and index must lie within it; a null list throws
        // NullPointerException here. The viewer starts at that photo's id().
        return ImageViewerBuilder(activity, PhotoLoader(), provider, photos!![index].id())
            .setVHCustomizer(customizer)
            .setOverlayCustomizer(customizer)
            .setViewerCallback(customizer)
            .setViewerFactory { FullScreenImageViewerDialogFragment().also { customizer.fragment = it } }
    }

    companion object {
        @JvmField
        var instance: ImageViewerHelper? = null
    }
}
