/*
 * Holds the views of the payment method sheet so callers reach them as fields rather than looking
 * them up by id. inflate builds the layout with no parent and passes it to bind. bind looks up
 * each of the five required child views in turn and, if all are found, wraps them with the root
 * cast to LinearLayout. A missing view stops the lookups at once and raises an error that names
 * the resource id it could not find.
 */
package ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import co.valmera.app.R;

/**
 * View binding for the payment method sheet.
 */
public final class BottomSheetPaymentMethodBinding implements ViewBinding {
  /**
   * Closes the sheet.
   */
  public final ImageView closeButton;

  /**
   * Pays through the payment gateway.
   */
  public final Button gatewayPayButton;

  /**
   * Pays from the wallet, or adds money and pays.
   */
  public final Button primaryButton;

  /**
   * The shortfall, when the balance is not enough.
   */
  public final TextView tvInsufficientFunds;

  /**
   * The wallet balance.
   */
  public final TextView walletBalanceText;

  /**
   * The view passed to bind, cast to LinearLayout.
   */
  public final LinearLayout root;

  /**
   * Takes views that are already found; only bind checks that none is null, so calling this
   * directly skips that check.
   */
  public BottomSheetPaymentMethodBinding(LinearLayout root, ImageView closeButton, Button gatewayPayButton, Button primaryButton, TextView tvInsufficientFunds, TextView walletBalanceText) {
    this.root = root;
    this.closeButton = closeButton;
    this.gatewayPayButton = gatewayPayButton;
    this.primaryButton = primaryButton;
    this.tvInsufficientFunds = tvInsufficientFunds;
    this.walletBalanceText = walletBalanceText;
  }

  @Override
  public LinearLayout getRoot() {
    return root;
  }

  public static BottomSheetPaymentMethodBinding bind(View rootView) {
    // Keeps the last id tried, so after a break it names the view that was missing.
    int id;
    // Each failed lookup breaks out of this block to the error below; only a complete set of views
    // reaches the return inside it.
    missingId: {
      id = R.id.closeButton;
      ImageView closeButton = ViewBindings.findChildViewById(rootView, id);
      if (closeButton == null) {
        break missingId;
      }

      id = R.id.gatewayPayButton;
      Button gatewayPayButton = ViewBindings.findChildViewById(rootView, id);
      if (gatewayPayButton == null) {
        break missingId;
      }

      id = R.id.primaryButton;
      Button primaryButton = ViewBindings.findChildViewById(rootView, id);
      if (primaryButton == null) {
        break missingId;
      }

      id = R.id.tvInsufficientFunds;
      TextView tvInsufficientFunds = ViewBindings.findChildViewById(rootView, id);
      if (tvInsufficientFunds == null) {
        break missingId;
      }

      id = R.id.walletBalanceText;
      TextView walletBalanceText = ViewBindings.findChildViewById(rootView, id);
      if (walletBalanceText == null) {
        break missingId;
      }

      // The cast throws ClassCastException if the view passed to bind is not a LinearLayout.
      return new BottomSheetPaymentMethodBinding((LinearLayout) rootView, closeButton, gatewayPayButton, primaryButton, tvInsufficientFunds, walletBalanceText);
    }
    // getResourceName turns the numeric id into its resource name, so the message shows which view
    // the layout lacks, such as walletBalanceText, rather than a bare number.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }

  public static BottomSheetPaymentMethodBinding inflate(LayoutInflater inflater) {
    // Inflated with a null parent and attachToRoot false, so the caller must add the root to a
    // container itself.
    return bind(inflater.inflate(R.layout.bottom_sheet_payment_method, null, false));
  }
}
