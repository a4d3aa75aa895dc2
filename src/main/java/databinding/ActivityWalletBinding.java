/*
 * Holds the wallet screen's views. inflate builds activity_wallet without a parent and hands it to
 * bind. bind looks up twelve views under the root in field-name order and passes them, with the
 * root cast to LinearLayout, to the constructor. The payment progress include gets its own binding
 * through LayoutPaymentProgressBinding.bind, a type shared with the recharge screen. If any lookup
 * finds nothing, bind throws a NullPointerException naming that id, so no partial binding comes
 * back.
 */
package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import co.valmera.app.R;

/**
 * View binding for the wallet screen.
 */
public final class ActivityWalletBinding implements ViewBinding {
  /**
   * Adds the entered amount to the wallet.
   */
  public final Button btnAddMoney;

  /**
   * Amount to add.
   */
  public final EditText etAmount;

  /**
   * The wallet content, hidden while the payment progress shows.
   */
  public final LinearLayout llMain;

  /**
   * The included payment progress layout.
   */
  public final LayoutPaymentProgressBinding llProgress;

  /**
   * Notice of a payment still pending.
   */
  public final LinearLayout llWarning;

  /**
   * The action bar.
   */
  public final Toolbar toolbar;

  /**
   * Adds 1000.
   */
  public final TextView tvAmount1000;

  /**
   * Adds 10000.
   */
  public final TextView tvAmount10000;

  /**
   * Adds 5000.
   */
  public final TextView tvAmount5000;

  /**
   * Clears the amount.
   */
  public final TextView tvClearAmount;

  /**
   * Opens the transaction history.
   */
  public final TextView tvTransactionHistory;

  /**
   * The wallet balance.
   */
  public final TextView tvWalletBalance;

  /**
   * The view passed to bind, cast to LinearLayout.
   */
  public final LinearLayout root;

  /**
   * Stores the given views as they are, with no checks; only bind makes sure each one was found.
   */
  public ActivityWalletBinding(LinearLayout root, Button btnAddMoney, EditText etAmount, LinearLayout llMain, LayoutPaymentProgressBinding llProgress, LinearLayout llWarning, Toolbar toolbar, TextView tvAmount1000, TextView tvAmount10000, TextView tvAmount5000, TextView tvClearAmount, TextView tvTransactionHistory, TextView tvWalletBalance) {
    this.root = root;
    this.btnAddMoney = btnAddMoney;
    this.etAmount = etAmount;
    this.llMain = llMain;
    this.llProgress = llProgress;
    this.llWarning = llWarning;
    this.toolbar = toolbar;
    this.tvAmount1000 = tvAmount1000;
    this.tvAmount10000 = tvAmount10000;
    this.tvAmount5000 = tvAmount5000;
    this.tvClearAmount = tvClearAmount;
    this.tvTransactionHistory = tvTransactionHistory;
    this.tvWalletBalance = tvWalletBalance;
  }

  @Override
  public LinearLayout getRoot() {
    return root;
  }

  /**
   * Looks only below rootView, so rootView must be the inflated activity_wallet root. It must also
   * be a LinearLayout, or the final cast throws ClassCastException.
   */
  public static ActivityWalletBinding bind(View rootView) {
    int id;
    // id is set before every lookup, so on a break it holds the id that failed. The first absent
    // view in this order is the one reported: with etAmount and toolbar both gone, the message
    // names etAmount.
    missingId: {
      id = R.id.btnAddMoney;
      Button btnAddMoney = ViewBindings.findChildViewById(rootView, id);
      if (btnAddMoney == null) {
        break missingId;
      }

      id = R.id.etAmount;
      EditText etAmount = ViewBindings.findChildViewById(rootView, id);
      if (etAmount == null) {
        break missingId;
      }

      id = R.id.llMain;
      LinearLayout llMain = ViewBindings.findChildViewById(rootView, id);
      if (llMain == null) {
        break missingId;
      }

      id = R.id.llProgress;
      // Found as a plain View because it is an include. Its own bind then requires a progressBar
      // inside it and throws its own missing-id error if there is none.
      View llProgress = ViewBindings.findChildViewById(rootView, id);
      if (llProgress == null) {
        break missingId;
      }
      LayoutPaymentProgressBinding binding_llProgress = LayoutPaymentProgressBinding.bind(llProgress);

      id = R.id.llWarning;
      LinearLayout llWarning = ViewBindings.findChildViewById(rootView, id);
      if (llWarning == null) {
        break missingId;
      }

      id = R.id.toolbar;
      Toolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      id = R.id.tvAmount1000;
      // The typed local decides the cast of the generic lookup. A view with this id that is not a
      // TextView throws ClassCastException here rather than breaking out with a missing-id
      // message.
      TextView tvAmount1000 = ViewBindings.findChildViewById(rootView, id);
      if (tvAmount1000 == null) {
        break missingId;
      }

      id = R.id.tvAmount10000;
      TextView tvAmount10000 = ViewBindings.findChildViewById(rootView, id);
      if (tvAmount10000 == null) {
        break missingId;
      }

      id = R.id.tvAmount5000;
      TextView tvAmount5000 = ViewBindings.findChildViewById(rootView, id);
      if (tvAmount5000 == null) {
        break missingId;
      }

      id = R.id.tvClearAmount;
      TextView tvClearAmount = ViewBindings.findChildViewById(rootView, id);
      if (tvClearAmount == null) {
        break missingId;
      }

      id = R.id.tvTransactionHistory;
      TextView tvTransactionHistory = ViewBindings.findChildViewById(rootView, id);
      if (tvTransactionHistory == null) {
        break missingId;
      }

      id = R.id.tvWalletBalance;
      TextView tvWalletBalance = ViewBindings.findChildViewById(rootView, id);
      if (tvWalletBalance == null) {
        break missingId;
      }

      return new ActivityWalletBinding((LinearLayout) rootView, btnAddMoney, etAmount, llMain, binding_llProgress, llWarning, toolbar, tvAmount1000, tvAmount10000, tvAmount5000, tvClearAmount, tvTransactionHistory, tvWalletBalance);
    }
    // Turns the numeric id into its resource name in the package:id/entry form for the exception
    // message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }

  /**
   * Passes a null parent with attachToRoot false, so the root is not added anywhere and the caller
   * must attach it, for example through setContentView(getRoot()).
   */
  public static ActivityWalletBinding inflate(LayoutInflater inflater) {
    return bind(inflater.inflate(R.layout.activity_wallet, null, false));
  }
}
