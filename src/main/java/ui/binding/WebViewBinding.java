/*
 * Binds a web page screen layout: a RelativeLayout container holding navigation icons, a progress
 * bar, title and address text views and a web view. inflate builds the tree, looks each child up
 * by id and stores them with type 0. getRoot resolves through getContainer to the container for
 * any type value.
 */
package ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.viewbinding.ViewBinding;

import com.ixrivio.app.youpai.R;
import com.ixrivio.app.youpai.web.X5WebView;

public final class WebViewBinding implements ViewBinding {
  public final int type;
  public final RelativeLayout container;
  public final ImageView backIcon;
  public final ImageView shareIcon;
  public final ImageView closeIcon;
  public final ImageView refreshIcon;
  public final ImageView moreIcon;
  public final ProgressBar progressBar;
  public final TextView titleView;
  public final TextView urlView;
  public final X5WebView webView;

   public WebViewBinding( RelativeLayout container,  ImageView backIcon,  ImageView shareIcon,  ImageView closeIcon,  ImageView refreshIcon,  ImageView moreIcon,  ProgressBar progressBar,  RelativeLayout header,  TextView titleView,  TextView urlView,  X5WebView webView,  int type) {
    this.type = type;
    this.container = container;
    this.backIcon = backIcon;
    this.shareIcon = shareIcon;
    this.closeIcon = closeIcon;
    this.refreshIcon = refreshIcon;
    this.moreIcon = moreIcon;
    this.progressBar = progressBar;
    this.titleView = titleView;
    this.urlView = urlView;
    this.webView = webView;
  }

  public static WebViewBinding inflate(LayoutInflater inflater) {
    // Inflated with no parent, so the caller attaches the returned root itself.
    View v = inflater.inflate(R.layout.web_view, null, false);
    // Each findViewById call has its return type inferred from the constructor parameter. A field
    // is null when its id is absent from the layout, since no check is made here. The header view
    // is passed to the constructor but not stored.
    return new WebViewBinding((RelativeLayout) v, v.findViewById(R.id.iv_back), v.findViewById(R.id.iv_share),
        v.findViewById(R.id.iv_close), v.findViewById(R.id.iv_refresh), v.findViewById(R.id.iv_more),
        v.findViewById(R.id.progressBar), v.findViewById(R.id.header), v.findViewById(R.id.tv_title),
        v.findViewById(R.id.tv_url), v.findViewById(R.id.webView), 0);
  }

  /**
   * Both branches return the same container, so type never changes which view is the root.
   */
  public RelativeLayout getContainer() {
    // Every layout variant shares the same root view.
    switch (type) {
      case 0:
        return container;
      default:
        return container;
    }
  }

  @Override
  public View getRoot() {
    switch (type) {
      case 0:
        // Goes through getContainer, so the root is the RelativeLayout produced by inflate or
        // given to the constructor.
        return getContainer();
      default:
        return getContainer();
    }
  }
}
