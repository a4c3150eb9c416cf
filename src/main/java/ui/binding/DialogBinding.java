package ui.binding;

import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.viewbinding.ViewBinding;

/**
 * Binding for a layout rooted at a RelativeLayout. getRoot returns exactly the view that was
 * passed to the constructor as root.
 */
public final class DialogBinding implements ViewBinding {
  public final RelativeLayout root;

   public DialogBinding( RelativeLayout root,  EditText inputField,  FrameLayout frame,  ImageView icon,  LinearLayout leftLayout,  LinearLayout rightLayout,  TextView positiveButton,  TextView negativeButton,  TextView messageView,  TextView titleView,  TextView subtitleView,  TextView hintView) {
    this.root = root;
  }

  @Override
  public View getRoot() {
    return root;
  }
}
