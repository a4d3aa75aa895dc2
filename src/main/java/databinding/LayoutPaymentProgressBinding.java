/*
 * Binds the payment progress layout, whose root serves as both root and paymentProgressLayout.
 * bind requires the progress bar beneath it and throws a NullPointerException naming the id when
 * it is absent.
 */
package databinding;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import co.valmera.app.R;

/**
 * View binding for the full-screen payment progress layout.
 */
public final class LayoutPaymentProgressBinding implements ViewBinding {
  /**
   * The root view itself.
   */
  public final LinearLayout paymentProgressLayout;

  /**
   * Progress of the payment status check.
   */
  public final ProgressBar progressBar;

  /**
   * The view passed to bind, cast to LinearLayout.
   */
  public final LinearLayout root;

  public LayoutPaymentProgressBinding(LinearLayout root, LinearLayout paymentProgressLayout, ProgressBar progressBar) {
    this.root = root;
    this.paymentProgressLayout = paymentProgressLayout;
    this.progressBar = progressBar;
  }

  @Override
  public LinearLayout getRoot() {
    return root;
  }

  public static LayoutPaymentProgressBinding bind(View rootView) {
    int id;
    missingId: {
      id = R.id.progressBar;
      ProgressBar progressBar = ViewBindings.findChildViewById(rootView, id);
      if (progressBar == null) {
        break missingId;
      }

      // The root is passed twice because paymentProgressLayout is the root view itself, so it is
      // taken from rootView rather than looked up beneath it. Both casts throw ClassCastException
      // unless the root is a LinearLayout.
      return new LayoutPaymentProgressBinding((LinearLayout) rootView, (LinearLayout) rootView, progressBar);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
