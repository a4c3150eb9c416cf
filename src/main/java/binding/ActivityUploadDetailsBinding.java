package binding;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

/**
 * Views of activity_upload_details.
 */
public final class ActivityUploadDetailsBinding implements ViewBinding {
    public final LinearLayout root;
    public final ImageView ivBack;
    public final RecyclerView recycler;
    public final RelativeLayout rlTop;

    // The last argument is passed by the caller and carries nothing for this layout.
    public ActivityUploadDetailsBinding(LinearLayout root, ImageView ivBack, RecyclerView recycler, RelativeLayout rlTop, int unused) {
        this.root = root;
        this.ivBack = ivBack;
        this.recycler = recycler;
        this.rlTop = rlTop;
    }

    @Override
    public View getRoot() {
        return root;
    }
}
