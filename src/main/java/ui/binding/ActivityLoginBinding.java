/*
 * View binding for a login screen; the constructor takes the root layout and eleven child views
 * but keeps only the root, which getRoot returns.
 */
package ui.binding;

import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.viewbinding.ViewBinding;

public final class ActivityLoginBinding implements ViewBinding {
  public final RelativeLayout root;

   public ActivityLoginBinding( RelativeLayout root,  EditText phoneInput,  FrameLayout content,  ImageView agreementIcon,  LinearLayout agreementLayout,  LinearLayout nextLayout,  TextView loginText,  TextView passText,  TextView registerText,  TextView smsText,  TextView tipText,  TextView titleText) {
    this.root = root;
  }

  @Override
  public View getRoot() {
    // Returns the RelativeLayout given as the first constructor argument.
    return root;
  }
}
