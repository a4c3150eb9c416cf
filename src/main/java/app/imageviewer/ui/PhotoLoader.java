/*
 * Loads viewer pages into three kinds of views: a plain ImageView through Glide, a
 * SubsamplingScaleImageView from a downloaded file with zoom limits chosen by image shape, and an
 * ExoVideoView2 with a cover image. Each path first shows the holder's loadingView and hides it
 * again on success or failure. For video, a delayed spinner runnable is shared between load and
 * VideoRenderCallback so that a fast first frame cancels it. VideoAnalyticsListener and
 * VideoRenderCallback post their view changes to the video view. The holder's layout is expected
 * to contain loadingView, imageView, playerControlView and errorPlaceHolder.
 */
package app.imageviewer.ui;

import android.graphics.PointF;
import android.net.Uri;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.RequestManager;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.Target;
import com.davemorrissey.labs.subscaleview.ImageSource;
import com.davemorrissey.labs.subscaleview.ImageViewState;
import com.davemorrissey.labs.subscaleview.SubsamplingScaleImageView;
import com.github.iielse.imageviewer.core.ImageLoader;
import com.github.iielse.imageviewer.core.Photo;
import com.github.iielse.imageviewer.widgets.video.ExoVideoView;
import com.github.iielse.imageviewer.widgets.video.ExoVideoView2;
import com.google.android.exoplayer2.analytics.AnalyticsListener;
import com.google.android.exoplayer2.source.LoadEventInfo;
import com.google.android.exoplayer2.source.MediaLoadData;
import com.google.android.exoplayer2.ui.PlayerControlView;
import com.ixrivio.app.youpai.R;
import com.ixrivio.app.youpai.utils.ImagePreview;
import com.ixrivio.app.youpai.utils.ImageUtil;

import java.io.File;
import java.io.IOException;

public class PhotoLoader implements ImageLoader {
    /**
     * Looked up on every call because each caller passes the holder currently being bound.
     */
    public View findLoadingView(RecyclerView.ViewHolder holder) {
        return holder.itemView.findViewById(R.id.loadingView);
    }
    @Override
    public void load(final ImageView imageView, Photo photo, final RecyclerView.ViewHolder holder) {
        // Any Photo that is not a PhotoItem throws ClassCastException here; the null check only
        // skips a null photo.
        final PhotoItem photoItem = (PhotoItem) photo;
        if(photoItem != null) {
            findLoadingView(holder).setVisibility(View.VISIBLE);

            // The trimmed source is the Glide model; a null source would throw on trim.
            String source = photoItem.source.trim();
            Glide.with(imageView).load(source)
                    .override(imageView.getWidth(), imageView.getHeight())
                    .listener(new RequestListener() {
                        // Returning false lets Glide carry on with its default handling, so the
                        // error drawable set below is still shown.
                        @Override
                        public boolean onLoadFailed(GlideException e, Object model, Target target, boolean isFirstResource) {
                            findLoadingView(holder).setVisibility(View.GONE);
                            return false;
                        }

                        @Override
                        public boolean onResourceReady(Object resource, Object model, Target target, DataSource dataSource, boolean isFirstResource) {
                            // 当图片加载完成后隐藏加载中状态
                            findLoadingView(holder).setVisibility(View.GONE);
                            return false;
                        }
                    })
                    .apply(new RequestOptions().placeholder(imageView.getDrawable()).error(R.mipmap.ic_picture_error))
                    .into(imageView);
        }
    }


    @Override
    public void load(final SubsamplingScaleImageView imageView, Photo photo, final RecyclerView.ViewHolder holder) {

        // Clears the previous picture with a transparent resource before the download starts, so a
        // recycled view does not show stale content.
        imageView.setImage(ImageSource.resource(R.color.transparent));
        final String source = ((PhotoItem) photo).source.trim();

        findLoadingView(holder).setVisibility(View.VISIBLE);

        RequestManager requestManager = Glide.with(imageView);
        // downloadOnly yields the cached File instead of a decoded bitmap, so the scale view can
        // decode the full image from disk itself.
        RequestBuilder<File> request = requestManager.downloadOnly()
                .load(source)
                .listener(new RequestListener() {
                    @Override
                    public boolean onLoadFailed(GlideException e, Object model, Target target, boolean isFirstResource) {
                        findLoadingView(holder).setVisibility(View.GONE);
                        // On failure the error image comes from the assets folder, not from a
                        // Glide resource.
                        imageView.setImage(ImageSource.asset("ic_picture_error.png"));
                        return false;
                    }


                    @Override
                    public boolean onResourceReady(Object resource, Object model, Target target, DataSource dataSource, boolean isFirstResource) {
                        File img = (File) resource;
                        findLoadingView(holder).setVisibility(View.GONE);
                        final String absolutePath = img.getAbsolutePath();

                        // Shape decides the zoom limits, checked in this order. Long images use
                        // ImageUtil's long-image min and max, with double tap going to the max.
                        // Wide images use the global ImagePreview min and max with ImageUtil's
                        // wide double-tap scale. Small images use their own min and max, with
                        // double tap going to the max. Any other image uses the global min, max
                        // and medium scale.
                        if (ImageUtil.isLongImage(imageView.getContext(), absolutePath)) {
                            imageView.setMinScale(ImageUtil.getLongImageMinScale(imageView.getContext(), absolutePath));
                            imageView.setMaxScale(ImageUtil.getLongImageMaxScale(imageView.getContext(), absolutePath));
                            imageView.setDoubleTapZoomScale(ImageUtil.getLongImageMaxScale(imageView.getContext(), absolutePath));
                        } else {
                            boolean isWideImage = ImageUtil.isWideImage(imageView.getContext(), absolutePath);
                            boolean isSmallImage = ImageUtil.isSmallImage(imageView.getContext(), absolutePath);
                            if (isWideImage) {
                                imageView.setMinScale(ImagePreview.getInstance().getMinScale());
                                imageView.setMaxScale(ImagePreview.getInstance().getMaxScale());
                                imageView.setDoubleTapZoomScale(ImageUtil.getWideImageDoubleScale(imageView.getContext(), absolutePath));
                            } else if (isSmallImage) {
                                imageView.setMinScale(ImageUtil.getSmallImageMinScale(imageView.getContext(), absolutePath));
                                imageView.setMaxScale(ImageUtil.getSmallImageMaxScale(imageView.getContext(), absolutePath));
                                imageView.setDoubleTapZoomScale(ImageUtil.getSmallImageMaxScale(imageView.getContext(), absolutePath));
                            } else {
                                imageView.setMinScale(ImagePreview.getInstance().getMinScale());
                                imageView.setMaxScale(ImagePreview.getInstance().getMaxScale());
                                imageView.setDoubleTapZoomScale(ImagePreview.getInstance().getMediumScale());
                            }
                        }
                        // Centre-inside makes the smallest zoom fit the whole image within the
                        // view.
                        imageView.setMinimumScaleType(SubsamplingScaleImageView.SCALE_TYPE_CENTER_INSIDE);
                        // Passes an explicit initial state of scale 0, centre (0,0) and
                        // orientation 0 rather than leaving the view's own default state.
                        imageView.setImage(ImageSource.uri(Uri.fromFile(new File(absolutePath))), new ImageViewState(0.0f, new PointF(0, 0), 0));
                        return false;
                    }
                });
        // download the file at its original size; the listener above puts it into the view
        request.preload();
    }

    @Override
    public void load(ExoVideoView2 videoView, Photo photo, RecyclerView.ViewHolder holder) {
        String source = ((PhotoItem) photo).source.trim();
        // The cover image stays visible over the video until the first frame is rendered.
        ImageView imageView = holder.itemView.findViewById(R.id.imageView);
        imageView.setVisibility(View.VISIBLE);

        final Runnable placeholderRunnable = new Runnable() {
            @Override
            public void run() {
                findLoadingView(holder).setVisibility(View.VISIBLE);
            }
        };
        // The spinner appears only after 100 ms, so a video that renders quickly never flashes it.
        // VideoRenderCallback removes this same runnable.
        imageView.postDelayed(placeholderRunnable, 100);

        // The video source itself is loaded into the cover view, keeping the current drawable as a
        // placeholder meanwhile.
        Glide.with(videoView.getContext()).load(source).placeholder(imageView.getDrawable()).into(imageView);
        videoView.addAnalyticsListener(new VideoAnalyticsListener(this, videoView, holder));
        videoView.setVideoRenderedCallback(new VideoRenderCallback(this, videoView, imageView, placeholderRunnable, holder));

        final PlayerControlView playerControlView = holder.itemView.findViewById(R.id.playerControlView);
        // Player controls are hidden while the video is being dragged and shown again when it is
        // restored. Release leaves them as they are.
        videoView.addListener(new ExoVideoView2.Listener() {
            @Override
            public void onDrag(ExoVideoView2 videoView, float y) {
                // 在拖动
                playerControlView.setVisibility(View.GONE);
            }

            @Override
            public void onRelease(ExoVideoView2 videoView) {

            }

            @Override
            public void onRestore(ExoVideoView2 videoView, float currentY) {
                // 重置当前位置
                playerControlView.setVisibility(View.VISIBLE);
            }
        });
        // Called only after every listener is attached, so events raised while preparing reach
        // them.
        videoView.prepare(source);
    }

    /**
     * Holds explicit references in a static nested class; only onLoadError is handled.
     */
    private static class VideoAnalyticsListener implements AnalyticsListener{

        private final PhotoLoader photoLoader;
        private final ExoVideoView2 videoView;
        private final RecyclerView.ViewHolder holder;

        public VideoAnalyticsListener(PhotoLoader photoLoader, ExoVideoView2 videoView, RecyclerView.ViewHolder holder) {
            this.photoLoader = photoLoader;
            this.videoView = videoView;
            this.holder = holder;
        }

        /**
         * Runs on the video view's queue. It hides the spinner and shows the load exception's
         * message in errorPlaceHolder.
         */
        private static class ErrorMessageTask implements Runnable{


            final VideoAnalyticsListener listener;
            private final IOException error;

            private ErrorMessageTask(VideoAnalyticsListener listener, IOException error) {
                this.listener = listener;
                this.error = error;
            }

            @Override
            public void run() {
                listener.photoLoader.findLoadingView(listener.holder).setVisibility(View.GONE);
                TextView textView = listener.holder.itemView.findViewById(R.id.errorPlaceHolder);
                textView.setText(error.getMessage());
                // Shown again in case an earlier render hid it.
                textView.setVisibility(View.VISIBLE);
            }
        }
        @Override
        public void onLoadError(EventTime eventTime, LoadEventInfo loadEventInfo, MediaLoadData mediaLoadData, IOException error, boolean wasCanceled) {
            // wasCanceled is not checked, so a cancelled load also shows its message.
            videoView.post(new ErrorMessageTask(this, error));
        }
    }

    /**
     * On the first rendered frame, removes the cover image, the pending spinner and any error
     * text.
     */
    private static class VideoRenderCallback implements ExoVideoView.VideoRenderedListener{

        private final PhotoLoader photoLoader;
        private final ExoVideoView2 videoView;
        private final ImageView imageView;
        private final RecyclerView.ViewHolder holder;
        private final Runnable placeholderRunnable;

        public VideoRenderCallback(PhotoLoader photoLoader, ExoVideoView2 videoView, ImageView imageView, Runnable placeholderRunnable, RecyclerView.ViewHolder holder) {
            this.photoLoader = photoLoader;
            this.videoView = videoView;
            this.imageView = imageView;
            this.placeholderRunnable = placeholderRunnable;
            this.holder = holder;
        }

        private static class HidePlaceholderTask implements Runnable{

            final VideoRenderCallback callback;

            private HidePlaceholderTask(VideoRenderCallback callback) {
                this.callback = callback;
            }

            @Override
            public void run() {
                callback.imageView.setVisibility(View.GONE);
                // Needed when a frame renders within 100 ms. Without it the spinner would appear
                // over a playing video, and nothing here hides it again.
                callback.imageView.removeCallbacks(callback.placeholderRunnable);
                callback.photoLoader.findLoadingView(callback.holder).setVisibility(View.GONE);
                callback.holder.itemView.findViewById(R.id.errorPlaceHolder).setVisibility(View.GONE);
            }
        }

        @Override
        public void onRendered(ExoVideoView videoView) {
            // Posts to the stored ExoVideoView2, not to the callback's parameter, so the view
            // changes run on that view's UI thread.
            this.videoView.post(new HidePlaceholderTask(this));
        }
    }
}
