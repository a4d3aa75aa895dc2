/*
 * Connects the rate-your fragment layout to typed views. inflate creates the layout detached,
 * attaches it to the parent only when asked, and passes it to bind. bind requires all six
 * looked-up views: the submit text, the input field, the option menu icon, the rating bar, the
 * input layout and the menu name. It then builds the binding or throws a NullPointerException
 * naming the first one that is absent.
 */
package ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import co.valmera.app.R;

import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;

/**
 * View binding for the rate-your fragment.
 * Looks up the rating bar, feedback input and submit button, and exposes the option menu icon.
 */
public final class RateYourBinding implements ViewBinding {
  /**
   * Option menu icon image view.
   */
  public final ImageView optionMenuIcon;

  public final ConstraintLayout root;

  public RateYourBinding(ConstraintLayout root, TextView submitButton, TextInputEditText editText,
      ImageView optionMenuIcon, RatingBar ratingBar, TextInputLayout textContainer,
      TextView optionMenuNameText) {
    this.root = root;
    this.optionMenuIcon = optionMenuIcon;
  }

  @Override
  public ConstraintLayout getRoot() {
    return root;
  }

  /**
   * Stops at the first missing view in lookup order; for example, a layout lacking both ratingBar
   * and textContainer reports only ratingBar.
   */
  public static RateYourBinding bind(View rootView) {
    int id;
    missingId: {
      id = R.id.bSubmit;
      TextView submitButton = ViewBindings.findChildViewById(rootView, id);
      if (submitButton == null) {
        break missingId;
      }

      id = R.id.editText;
      // A view with this ID that is not a TextInputEditText throws ClassCastException on
      // assignment; it does not reach the missing-ID path.
      TextInputEditText editText = ViewBindings.findChildViewById(rootView, id);
      if (editText == null) {
        break missingId;
      }

      id = R.id.ivOptionMenu;
      ImageView optionMenuIcon = ViewBindings.findChildViewById(rootView, id);
      if (optionMenuIcon == null) {
        break missingId;
      }

      id = R.id.ratingBar;
      RatingBar ratingBar = ViewBindings.findChildViewById(rootView, id);
      if (ratingBar == null) {
        break missingId;
      }

      id = R.id.textContainer;
      TextInputLayout textContainer = ViewBindings.findChildViewById(rootView, id);
      if (textContainer == null) {
        break missingId;
      }

      id = R.id.tvOptionMenuName;
      TextView optionMenuNameText = ViewBindings.findChildViewById(rootView, id);
      if (optionMenuNameText == null) {
        break missingId;
      }

      // The root is cast to ConstraintLayout only here, after every child was found.
      return new RateYourBinding((ConstraintLayout) rootView, submitButton, editText,
          optionMenuIcon, ratingBar, textContainer, optionMenuNameText);
    }
    // If rootView's resources cannot name the ID, getResourceName throws
    // Resources.NotFoundException before the NullPointerException is built.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }

  public static RateYourBinding inflate(LayoutInflater inflater, ViewGroup parent,
      boolean attachToParent) {
    // attachToRoot is false so the inflated view, not the parent, is what bind searches and what
    // becomes the root.
    View root = inflater.inflate(R.layout.fragment_rate_your, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }
}
