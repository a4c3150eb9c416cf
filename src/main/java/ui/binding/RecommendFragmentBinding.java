/*
 * Binds a fragment layout with one required TextView. inflate builds the view tree, looks up that
 * TextView and fails with a named error if it is absent. It then wraps the tree with type 0.
 * getRoot goes through getLayout, and both give the root layout for every type value.
 */
package ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.ixrivio.app.youpai.R;

import androidx.viewbinding.ViewBindings;

public final class RecommendFragmentBinding implements ViewBinding {
  /**
   * Variant selector; every branch of the switches below returns the same root.
   */
  public final int type;
  public final ConstraintLayout rootLayout;
  public final TextView titleText;

   public RecommendFragmentBinding( ConstraintLayout rootLayout,  TextView titleText,  int type) {
    this.type = type;
    this.rootLayout = rootLayout;
    this.titleText = titleText;
  }

  public static RecommendFragmentBinding inflate( LayoutInflater inflater) {
    // Inflated with no parent and attachToRoot false, so the caller must add the view to a
    // container.
    View root =
        inflater.inflate(R.layout.fragment_recommend, null, false);
        // Searches the root's descendants for the view with this id.
        final int id = R.id.textView;TextView titleText = ViewBindings.findChildViewById(root, id);
    if (titleText == null) {
      // Turns the numeric id into its resource name so the error message names the missing view.
      String missingId = root.getResources().getResourceName(id);
      throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
    // The cast requires the layout's root element to be a ConstraintLayout, otherwise
    // ClassCastException is thrown.
    return new RecommendFragmentBinding((ConstraintLayout) root, titleText, 0);
  }

  public ConstraintLayout getLayout() {
    // Every layout variant shares the same root view.
    switch (type) {
      case 0:
        return rootLayout;
      default:
        return rootLayout;
    }
  }

  @Override
  public View getRoot() {
    switch (type) {
      case 0:
        return getLayout();
      default:
        return getLayout();
    }
  }
}
