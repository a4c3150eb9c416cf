/*
 * Binding of a layout whose only kept view is its LinearLayout root, which getRoot returns as that
 * exact type.
 */
package ui.binding;

import android.widget.LinearLayout;

import androidx.viewbinding.ViewBinding;

/**
 * Binding of activity_alipay_mini_program_callback: the root alone.
 */
public final class ActivityAlipayResultBinding implements ViewBinding {
  private final LinearLayout rootView;

  public ActivityAlipayResultBinding(LinearLayout rootView) {
    this.rootView = rootView;
  }

  @Override
  public LinearLayout getRoot() {
    return rootView;
  }
}
