/*
 * Holds the transaction history screen's views. inflate builds activity_transactions_history with
 * no parent and passes it to bind. bind finds the empty-state include, the list and the toolbar
 * under the root, then stores them with the root through the constructor. If a required view is
 * absent, bind throws instead of returning a partial binding.
 */
package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import co.valmera.app.R;

/**
 * View binding for the transaction history screen.
 */
public final class ActivityTransactionsHistoryBinding implements ViewBinding {
  /**
   * The included empty state.
   */
  public final LayoutEmptyBinding layoutEmpty;

  /**
   * The transactions.
   */
  public final RecyclerView rvTransactions;

  /**
   * The action bar.
   */
  public final Toolbar toolbar;

  /**
   * The view passed to bind, cast to LinearLayout.
   */
  public final LinearLayout root;

  public ActivityTransactionsHistoryBinding(LinearLayout root, LayoutEmptyBinding layoutEmpty, RecyclerView rvTransactions, Toolbar toolbar) {
    this.root = root;
    this.layoutEmpty = layoutEmpty;
    this.rvTransactions = rvTransactions;
    this.toolbar = toolbar;
  }

  @Override
  public LinearLayout getRoot() {
    return root;
  }

  public static ActivityTransactionsHistoryBinding bind(View rootView) {
    int id;
    // Each step sets id before its lookup, so a break leaves id naming the view that was not
    // found. Checks run in the order shown, so with both the list and the toolbar absent, the
    // message names rvTransactions.
    missingId: {
      id = R.id.layoutEmpty;
      View layoutEmpty = ViewBindings.findChildViewById(rootView, id);
      if (layoutEmpty == null) {
        break missingId;
      }
      // The include is found as a plain View and wrapped by LayoutEmptyBinding.bind, which casts
      // it to LinearLayout.
      LayoutEmptyBinding binding_layoutEmpty = LayoutEmptyBinding.bind(layoutEmpty);

      id = R.id.rvTransactions;
      RecyclerView rvTransactions = ViewBindings.findChildViewById(rootView, id);
      if (rvTransactions == null) {
        break missingId;
      }

      id = R.id.toolbar;
      Toolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      return new ActivityTransactionsHistoryBinding((LinearLayout) rootView, binding_layoutEmpty, rvTransactions, toolbar);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }

  public static ActivityTransactionsHistoryBinding inflate(LayoutInflater inflater) {
    return bind(inflater.inflate(R.layout.activity_transactions_history, null, false));
  }
}
