/*
 * Holds ten views of the web content layout exactly as passed to the constructor, and getRoot
 * hands back root.
 */
package webbinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.viewbinding.ViewBinding;

import com.ixrivio.app.youpai.web.CWeb;

/**
 * Binding of activity_web_content: each field keeps the view passed to the constructor.
 */
public final class ActivityWebContentBinding implements ViewBinding {
    public final RelativeLayout root;
    public final ImageView ibSetting;
    public final ImageView ibShare;
    public final ImageView ivBack;
    public final ImageView ivHome;
    public final ProgressBar progressBar;
    public final RelativeLayout rlTop;
    public final TextView tvPre;
    public final TextView tvTitle;
    public final CWeb webView;

    /**
     * Arguments follow field order, not role. root and rlTop are both RelativeLayouts and four
     * arguments are ImageViews, so swapping two arguments of the same type still compiles but
     * binds the wrong view.
     */
    public ActivityWebContentBinding(RelativeLayout root, ImageView ibSetting, ImageView ibShare, ImageView ivBack, ImageView ivHome,
                                     ProgressBar progressBar, RelativeLayout rlTop, TextView tvPre, TextView tvTitle, CWeb webView) {
        this.root = root;
        this.ibSetting = ibSetting;
        this.ibShare = ibShare;
        this.ivBack = ivBack;
        this.ivHome = ivHome;
        this.progressBar = progressBar;
        this.rlTop = rlTop;
        this.tvPre = tvPre;
        this.tvTitle = tvTitle;
        this.webView = webView;
    }

    @Override
    public View getRoot() {
        return root;
    }
}
