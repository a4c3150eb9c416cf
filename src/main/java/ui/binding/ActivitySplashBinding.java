package ui.binding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.VideoView;

import androidx.viewbinding.ViewBinding;

/**
 * Binding for a layout rooted at a RelativeLayout that holds a frame, image, overlay, timer and
 * VideoView. Each field keeps the view passed to the constructor.
 */
public final class ActivitySplashBinding implements ViewBinding {
  public final RelativeLayout root;
  public final FrameLayout frame;
  public final ImageView image;
  public final RelativeLayout overlay;
  public final TextView timer;
  public final VideoView video;

   public ActivitySplashBinding( RelativeLayout rootView,  FrameLayout frame,  ImageView image,  RelativeLayout overlay,  TextView timer,  VideoView video) {
    this.root = rootView;
    this.frame = frame;
    this.image = image;
    this.overlay = overlay;
    this.timer = timer;
    this.video = video;
  }

  @Override
  public View getRoot() {
    return root;
  }
}
