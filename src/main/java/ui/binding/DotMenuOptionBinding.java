/*
 * Connects the dot menu option layout to its RecyclerView. inflate creates the layout detached,
 * adds it to the parent only on request, and passes it to bind, which finds the list or throws a
 * NullPointerException carrying the missing ID's resource name.
 */
package ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import co.valmera.app.R;

/**
 * View binding for the dot menu options fragment.
 * Provides access to the RecyclerView that displays menu options.
 */
public final class DotMenuOptionBinding implements ViewBinding {
  /**
   * RecyclerView displaying the list of dot menu options.
   */
  public final RecyclerView optionMenuList;

  public final ConstraintLayout root;

  public DotMenuOptionBinding(ConstraintLayout root, RecyclerView optionMenuList) {
    this.root = root;
    this.optionMenuList = optionMenuList;
  }

  @Override
  public ConstraintLayout getRoot() {
    return root;
  }

  public static DotMenuOptionBinding bind(View rootView) {
    int id;
    missingId: {
      id = R.id.rvOptionMenu;
      RecyclerView optionMenuList = ViewBindings.findChildViewById(rootView, id);
      if (optionMenuList == null) {
        break missingId;
      }

      // The root is cast only after the RecyclerView is found, so a root that is not a
      // ConstraintLayout throws ClassCastException here.
      return new DotMenuOptionBinding((ConstraintLayout) rootView, optionMenuList);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }

  public static DotMenuOptionBinding inflate(LayoutInflater inflater, ViewGroup parent,
      boolean attachToParent) {
    // The parent is passed only for layout params; attaching is done by addView below.
    View root = inflater.inflate(R.layout.fragment_dot_menu_option, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }
}
