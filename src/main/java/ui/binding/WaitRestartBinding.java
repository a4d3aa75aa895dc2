/*
 * Connects the wait-restart fragment layout to typed views. inflate creates the layout, attaches
 * it on request, and calls bind. bind requires the restart button, the icon and two text views,
 * then casts the root to ConstraintLayout and builds the binding.
 */
package ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import co.valmera.app.R;

/**
 * View binding for the wait restart fragment.
 * Provides access to the restart button and icon.
 */
public final class WaitRestartBinding implements ViewBinding {
  /**
   * Restart button.
   */
  public final Button restartButton;

  /**
   * Icon image view.
   */
  public final ImageView icon;

  public final ConstraintLayout root;

  public WaitRestartBinding(ConstraintLayout root, Button restartButton, ImageView icon,
      TextView firstText, TextView secondText) {
    this.root = root;
    this.restartButton = restartButton;
    this.icon = icon;
  }

  @Override
  public ConstraintLayout getRoot() {
    return root;
  }

  /**
   * tv_1 is read from co.valmera.teach.R while the other IDs come from co.valmera.app.R. The
   * first absent view in this order is reported.
   */
  public static WaitRestartBinding bind(View rootView) {
    // Holds the ID of the lookup in progress, so a break leaves it naming the view that was not
    // found. For example, a missing tv_2 is reported only if the three earlier views were found.
    int id;
    missingId: {
      id = R.id.bt_restart;
      Button restartButton = ViewBindings.findChildViewById(rootView, id);
      if (restartButton == null) {
        break missingId;
      }

      id = R.id.iv_1;
      ImageView icon = ViewBindings.findChildViewById(rootView, id);
      if (icon == null) {
        break missingId;
      }

      id = co.valmera.teach.R.id.tv_1;
      TextView firstText = ViewBindings.findChildViewById(rootView, id);
      if (firstText == null) {
        break missingId;
      }

      id = R.id.tv_2;
      TextView secondText = ViewBindings.findChildViewById(rootView, id);
      if (secondText == null) {
        break missingId;
      }

      // The root cast happens only after all four views were found; a root of another type throws
      // ClassCastException here.
      return new WaitRestartBinding((ConstraintLayout) rootView, restartButton, icon, firstText,
          secondText);
    }
    // If rootView's resources cannot name the ID, getResourceName throws
    // Resources.NotFoundException instead of the NullPointerException below.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }

  public static WaitRestartBinding inflate(LayoutInflater inflater, ViewGroup parent,
      boolean attachToParent) {
    // attachToRoot is false so the returned view is the fragment root that bind searches.
    View root = inflater.inflate(R.layout.fragment_wait_restart, parent, false);
    // parent must be non-null when attachToParent is true.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }
}
