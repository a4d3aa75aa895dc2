/*
 * Holds the recharge screen's views: thirty views plus the root. inflate builds
 * activity_common_recharge without a parent and passes it to bind. bind looks up each view under
 * the root in field-name order, wraps the payment progress include in its own binding, and hands
 * everything to the constructor. The first lookup that finds nothing stops bind with a
 * NullPointerException naming that id, so a returned binding has every view present. The progress
 * binding type is the same one the wallet screen uses.
 */
package ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.SwitchCompat;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import co.valmera.app.R;
import databinding.LayoutPaymentProgressBinding;

/**
 * View binding for the recharge screen.
 */
public final class ActivityCommonRechargeBinding implements ViewBinding {
  /**
   * Quantity to recharge.
   */
  public final EditText amountInput;

  /**
   * Quantity in the summary.
   */
  public final TextView amountText;

  /**
   * The recharge content, hidden while the payment progress shows.
   */
  public final LinearLayout clMain;

  /**
   * Coins available.
   */
  public final TextView coinsAvailableText;

  /**
   * Discount from coins.
   */
  public final TextView coinsDiscountText;

  /**
   * Icon of the coins.
   */
  public final ImageView coinsIcon;

  /**
   * Coins used, shown while the coins switch is on.
   */
  public final LinearLayout coinsSection;

  /**
   * Applies the coins discount.
   */
  public final SwitchCompat coinsSwitch;

  /**
   * Coins the quantity needs.
   */
  public final TextView coinsUsedText;

  /**
   * Clears the quantity.
   */
  public final TextView confirmText;

  /**
   * Description of the credits.
   */
  public final TextView descriptionText;

  /**
   * GST row.
   */
  public final LinearLayout gstLayout;

  /**
   * The included payment progress layout.
   */
  public final LayoutPaymentProgressBinding llProgress;

  /**
   * Proceeds to payment.
   */
  public final Button proceedButton;

  /**
   * Adds five minimum blocks.
   */
  public final Button quickAddFiveButton;

  /**
   * Adds one minimum block.
   */
  public final Button quickAddOneButton;

  /**
   * Adds two minimum blocks.
   */
  public final Button quickAddTwoButton;

  /**
   * Subtotal.
   */
  public final TextView subtotalText;

  /**
   * First tab.
   */
  public final LinearLayout tabOneLayout;

  /**
   * Third tab.
   */
  public final LinearLayout tabThreeLayout;

  /**
   * Second tab.
   */
  public final LinearLayout tabTwoLayout;

  /**
   * Tax.
   */
  public final TextView taxText;

  /**
   * Label of the total quantity.
   */
  public final TextView totalLabel;

  /**
   * Total to pay.
   */
  public final TextView totalText;

  /**
   * Credits left of the third tab.
   */
  public final TextView tvLastLeftText;

  /**
   * Name of the third tab.
   */
  public final TextView tvLastTabName;

  /**
   * Credits left of the first tab.
   */
  public final TextView tvPrimaryLeftText;

  /**
   * Name of the first tab.
   */
  public final TextView tvPrimaryTabName;

  /**
   * Credits left of the second tab.
   */
  public final TextView tvSecondaryLeftText;

  /**
   * Name of the second tab.
   */
  public final TextView tvSecondaryTabName;

  /**
   * The view passed to bind, cast to LinearLayout.
   */
  public final LinearLayout root;

  /**
   * Stores the given references unchecked. Only bind guarantees that each view exists and has the
   * declared type.
   */
  public ActivityCommonRechargeBinding(LinearLayout root, EditText amountInput, TextView amountText, LinearLayout clMain, TextView coinsAvailableText, TextView coinsDiscountText, ImageView coinsIcon, LinearLayout coinsSection, SwitchCompat coinsSwitch, TextView coinsUsedText, TextView confirmText, TextView descriptionText, LinearLayout gstLayout, LayoutPaymentProgressBinding llProgress, Button proceedButton, Button quickAddFiveButton, Button quickAddOneButton, Button quickAddTwoButton, TextView subtotalText, LinearLayout tabOneLayout, LinearLayout tabThreeLayout, LinearLayout tabTwoLayout, TextView taxText, TextView totalLabel, TextView totalText, TextView tvLastLeftText, TextView tvLastTabName, TextView tvPrimaryLeftText, TextView tvPrimaryTabName, TextView tvSecondaryLeftText, TextView tvSecondaryTabName) {
    this.root = root;
    this.amountInput = amountInput;
    this.amountText = amountText;
    this.clMain = clMain;
    this.coinsAvailableText = coinsAvailableText;
    this.coinsDiscountText = coinsDiscountText;
    this.coinsIcon = coinsIcon;
    this.coinsSection = coinsSection;
    this.coinsSwitch = coinsSwitch;
    this.coinsUsedText = coinsUsedText;
    this.confirmText = confirmText;
    this.descriptionText = descriptionText;
    this.gstLayout = gstLayout;
    this.llProgress = llProgress;
    this.proceedButton = proceedButton;
    this.quickAddFiveButton = quickAddFiveButton;
    this.quickAddOneButton = quickAddOneButton;
    this.quickAddTwoButton = quickAddTwoButton;
    this.subtotalText = subtotalText;
    this.tabOneLayout = tabOneLayout;
    this.tabThreeLayout = tabThreeLayout;
    this.tabTwoLayout = tabTwoLayout;
    this.taxText = taxText;
    this.totalLabel = totalLabel;
    this.totalText = totalText;
    this.tvLastLeftText = tvLastLeftText;
    this.tvLastTabName = tvLastTabName;
    this.tvPrimaryLeftText = tvPrimaryLeftText;
    this.tvPrimaryTabName = tvPrimaryTabName;
    this.tvSecondaryLeftText = tvSecondaryLeftText;
    this.tvSecondaryTabName = tvSecondaryTabName;
  }

  /**
   * Returns the same LinearLayout as the public root field, typed narrower than View so callers
   * need no cast.
   */
  @Override
  public LinearLayout getRoot() {
    return root;
  }

  /**
   * Searches below rootView only, so rootView must be the inflated activity_common_recharge root,
   * not a parent or a child of it.
   */
  public static ActivityCommonRechargeBinding bind(View rootView) {
    int id;
    // id is set before each lookup, so a break leaves it on the view that failed. With amountText
    // and totalText both absent, for example, the message names amountText, because it is looked
    // up first.
    missingId: {
      id = R.id.amountInput;
      // The declared local type decides the generic lookup's cast, so a view with this id of
      // another type throws ClassCastException rather than the missing-id error.
      EditText amountInput = ViewBindings.findChildViewById(rootView, id);
      if (amountInput == null) {
        break missingId;
      }

      id = R.id.amountText;
      TextView amountText = ViewBindings.findChildViewById(rootView, id);
      if (amountText == null) {
        break missingId;
      }

      id = R.id.clMain;
      // Declared as LinearLayout, so the view with id clMain must be a LinearLayout or a subclass
      // of it.
      LinearLayout clMain = ViewBindings.findChildViewById(rootView, id);
      if (clMain == null) {
        break missingId;
      }

      id = R.id.coinsAvailableText;
      TextView coinsAvailableText = ViewBindings.findChildViewById(rootView, id);
      if (coinsAvailableText == null) {
        break missingId;
      }

      id = R.id.coinsDiscountText;
      TextView coinsDiscountText = ViewBindings.findChildViewById(rootView, id);
      if (coinsDiscountText == null) {
        break missingId;
      }

      id = R.id.coinsIcon;
      ImageView coinsIcon = ViewBindings.findChildViewById(rootView, id);
      if (coinsIcon == null) {
        break missingId;
      }

      id = R.id.coinsSection;
      // A view that is hidden with GONE is still in the tree, so its visibility never affects
      // whether this lookup succeeds.
      LinearLayout coinsSection = ViewBindings.findChildViewById(rootView, id);
      if (coinsSection == null) {
        break missingId;
      }

      id = R.id.coinsSwitch;
      // Must be an appcompat SwitchCompat; a platform Switch with this id would fail the cast.
      SwitchCompat coinsSwitch = ViewBindings.findChildViewById(rootView, id);
      if (coinsSwitch == null) {
        break missingId;
      }

      id = R.id.coinsUsedText;
      TextView coinsUsedText = ViewBindings.findChildViewById(rootView, id);
      if (coinsUsedText == null) {
        break missingId;
      }

      id = R.id.confirmText;
      TextView confirmText = ViewBindings.findChildViewById(rootView, id);
      if (confirmText == null) {
        break missingId;
      }

      id = R.id.descriptionText;
      TextView descriptionText = ViewBindings.findChildViewById(rootView, id);
      if (descriptionText == null) {
        break missingId;
      }

      id = R.id.llGst;
      // The layout id is llGst though the field is gstLayout, so the missing-id message names
      // llGst.
      LinearLayout gstLayout = ViewBindings.findChildViewById(rootView, id);
      if (gstLayout == null) {
        break missingId;
      }

      id = R.id.llProgress;
      // Found as a plain View because it is an include, then wrapped; only its binding is kept,
      // not this View.
      View llProgress = ViewBindings.findChildViewById(rootView, id);
      if (llProgress == null) {
        break missingId;
      }
      // This nested bind needs a progressBar inside the include and throws its own
      // NullPointerException naming progressBar if there is none.
      LayoutPaymentProgressBinding binding_llProgress = LayoutPaymentProgressBinding.bind(llProgress);

      id = R.id.proceedButton;
      // Any Button subclass with this id passes the cast, including appcompat and material
      // buttons.
      Button proceedButton = ViewBindings.findChildViewById(rootView, id);
      if (proceedButton == null) {
        break missingId;
      }

      id = R.id.quickAddFiveButton;
      Button quickAddFiveButton = ViewBindings.findChildViewById(rootView, id);
      if (quickAddFiveButton == null) {
        break missingId;
      }

      id = R.id.quickAddOneButton;
      Button quickAddOneButton = ViewBindings.findChildViewById(rootView, id);
      if (quickAddOneButton == null) {
        break missingId;
      }

      id = R.id.quickAddTwoButton;
      Button quickAddTwoButton = ViewBindings.findChildViewById(rootView, id);
      if (quickAddTwoButton == null) {
        break missingId;
      }

      id = R.id.subtotalText;
      TextView subtotalText = ViewBindings.findChildViewById(rootView, id);
      if (subtotalText == null) {
        break missingId;
      }

      id = R.id.tabOneLayout;
      // Tabs are looked up in name order One, Three, Two, so with tabThreeLayout and tabTwoLayout
      // both absent the message names tabThreeLayout.
      LinearLayout tabOneLayout = ViewBindings.findChildViewById(rootView, id);
      if (tabOneLayout == null) {
        break missingId;
      }

      id = R.id.tabThreeLayout;
      LinearLayout tabThreeLayout = ViewBindings.findChildViewById(rootView, id);
      if (tabThreeLayout == null) {
        break missingId;
      }

      id = R.id.tabTwoLayout;
      LinearLayout tabTwoLayout = ViewBindings.findChildViewById(rootView, id);
      if (tabTwoLayout == null) {
        break missingId;
      }

      id = R.id.taxText;
      TextView taxText = ViewBindings.findChildViewById(rootView, id);
      if (taxText == null) {
        break missingId;
      }

      id = R.id.totalLabel;
      TextView totalLabel = ViewBindings.findChildViewById(rootView, id);
      if (totalLabel == null) {
        break missingId;
      }

      id = R.id.totalText;
      TextView totalText = ViewBindings.findChildViewById(rootView, id);
      if (totalText == null) {
        break missingId;
      }

      id = R.id.tvLastLeftText;
      TextView tvLastLeftText = ViewBindings.findChildViewById(rootView, id);
      if (tvLastLeftText == null) {
        break missingId;
      }

      id = R.id.tvLastTabName;
      TextView tvLastTabName = ViewBindings.findChildViewById(rootView, id);
      if (tvLastTabName == null) {
        break missingId;
      }

      id = R.id.tvPrimaryLeftText;
      TextView tvPrimaryLeftText = ViewBindings.findChildViewById(rootView, id);
      if (tvPrimaryLeftText == null) {
        break missingId;
      }

      id = R.id.tvPrimaryTabName;
      TextView tvPrimaryTabName = ViewBindings.findChildViewById(rootView, id);
      if (tvPrimaryTabName == null) {
        break missingId;
      }

      id = R.id.tvSecondaryLeftText;
      TextView tvSecondaryLeftText = ViewBindings.findChildViewById(rootView, id);
      if (tvSecondaryLeftText == null) {
        break missingId;
      }

      id = R.id.tvSecondaryTabName;
      TextView tvSecondaryTabName = ViewBindings.findChildViewById(rootView, id);
      if (tvSecondaryTabName == null) {
        break missingId;
      }

      // Passes the views in the constructor's parameter order, with the include's binding in place
      // of its view. The root is cast to LinearLayout, which throws ClassCastException if it is
      // another type.
      return new ActivityCommonRechargeBinding((LinearLayout) rootView, amountInput, amountText, clMain, coinsAvailableText, coinsDiscountText, coinsIcon, coinsSection, coinsSwitch, coinsUsedText, confirmText, descriptionText, gstLayout, binding_llProgress, proceedButton, quickAddFiveButton, quickAddOneButton, quickAddTwoButton, subtotalText, tabOneLayout, tabThreeLayout, tabTwoLayout, taxText, totalLabel, totalText, tvLastLeftText, tvLastTabName, tvPrimaryLeftText, tvPrimaryTabName, tvSecondaryLeftText, tvSecondaryTabName);
    }
    // Reached only through a break, with id still holding the lookup that failed.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }

  /**
   * Uses a null parent and no attach, so the caller must attach getRoot() itself, for example
   * through setContentView.
   */
  public static ActivityCommonRechargeBinding inflate(LayoutInflater inflater) {
    return bind(inflater.inflate(R.layout.activity_common_recharge, null, false));
  }
}
