package databinding;

import android.view.View;
import android.widget.LinearLayout;

import androidx.viewbinding.ViewBinding;

import co.valmera.app.R;

/**
 * View binding for the empty list state.
 */
public final class LayoutEmptyBinding implements ViewBinding {
  /**
   * The view passed to bind, cast to LinearLayout.
   */
  public final LinearLayout root;

  public LayoutEmptyBinding(LinearLayout root) {
    this.root = root;
  }

  @Override
  public LinearLayout getRoot() {
    return root;
  }

  public static LayoutEmptyBinding bind(View rootView) {
    return new LayoutEmptyBinding((LinearLayout) rootView);
  }
}
