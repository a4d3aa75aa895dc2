/*
 * Connects the update-email bottom sheet layout to typed views. inflate creates the layout,
 * attaches it on request, and calls bind. bind casts the root once and reuses it as both root and
 * container, then looks up nine child views in order. It throws a NullPointerException naming the
 * first missing ID, or builds the binding with every view it found.
 */
package ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import co.valmera.app.R;

/**
 * View binding for the update email bottom sheet.
 * Provides access to the email input field, buttons and text views.
 */
public final class UpdateEmailSheetBinding implements ViewBinding {
  /**
   * Layout holding the email update controls (the root view itself).
   */
  public final ConstraintLayout container;

  /**
   * Input field for the new email address.
   */
  public final EditText enterEmailInput;

  /**
   * Back button image.
   */
  public final ImageView verifyBackImage;

  /**
   * Cancel button text.
   */
  public final TextView cancelText;

  /**
   * Description text.
   */
  public final TextView descText;

  /**
   * Heading text of the bottom sheet.
   */
  public final TextView headingText;

  /**
   * Update button text.
   */
  public final TextView updateText;

  /**
   * Refers to the same view as container, because bind passes the cast root for both arguments.
   */
  public final ConstraintLayout root;

  /**
   * The argument order must match bind's call. Most parameters are TextViews, so swapping two
   * would compile but would put the wrong text views in the fields.
   */
  public UpdateEmailSheetBinding(ConstraintLayout root, ConstraintLayout container,
      EditText enterEmailInput, ImageView verifyBackImage, LinearLayout buttonContainer,
      TextView cancelText, TextView descText, TextView headingText, TextView newEmailText,
      TextView noteText, TextView updateText) {
    this.root = root;
    this.container = container;
    this.enterEmailInput = enterEmailInput;
    this.verifyBackImage = verifyBackImage;
    this.cancelText = cancelText;
    this.descText = descText;
    this.headingText = headingText;
    this.updateText = updateText;
  }

  @Override
  public ConstraintLayout getRoot() {
    return root;
  }

  public static UpdateEmailSheetBinding bind(View rootView) {
    int id;
    missingId: {
      // This cast runs before any lookup, so a root that is not a ConstraintLayout throws
      // ClassCastException at once. The container is the root view itself, not a child found by
      // ID.
      ConstraintLayout container = (ConstraintLayout) rootView;

      // id is updated before each search, so on a break it holds the ID that was not found.
      id = R.id.et_enter_email;
      // A view with this ID that is not an EditText throws ClassCastException on assignment; it
      // does not take the missing-ID path.
      EditText enterEmailInput = ViewBindings.findChildViewById(rootView, id);
      if (enterEmailInput == null) {
        break missingId;
      }

      id = R.id.iv_verify_back;
      ImageView verifyBackImage = ViewBindings.findChildViewById(rootView, id);
      if (verifyBackImage == null) {
        break missingId;
      }

      id = R.id.ll_btns;
      LinearLayout buttonContainer = ViewBindings.findChildViewById(rootView, id);
      if (buttonContainer == null) {
        break missingId;
      }

      id = R.id.tv_cancel;
      TextView cancelText = ViewBindings.findChildViewById(rootView, id);
      if (cancelText == null) {
        break missingId;
      }

      id = R.id.tv_desc;
      TextView descText = ViewBindings.findChildViewById(rootView, id);
      if (descText == null) {
        break missingId;
      }

      id = R.id.tv_heading;
      TextView headingText = ViewBindings.findChildViewById(rootView, id);
      if (headingText == null) {
        break missingId;
      }

      id = R.id.tv_new_email;
      TextView newEmailText = ViewBindings.findChildViewById(rootView, id);
      if (newEmailText == null) {
        break missingId;
      }

      id = R.id.tv_note;
      TextView noteText = ViewBindings.findChildViewById(rootView, id);
      if (noteText == null) {
        break missingId;
      }

      id = R.id.tv_update;
      TextView updateText = ViewBindings.findChildViewById(rootView, id);
      if (updateText == null) {
        break missingId;
      }

      return new UpdateEmailSheetBinding((ConstraintLayout) rootView, container, enterEmailInput,
          verifyBackImage, buttonContainer, cancelText, descText, headingText, newEmailText,
          noteText, updateText);
    }
    // The failing ID is resolved through rootView's resources. An ID those resources cannot name
    // makes getResourceName throw Resources.NotFoundException instead.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }

  public static UpdateEmailSheetBinding inflate(LayoutInflater inflater, ViewGroup parent,
      boolean attachToParent) {
    // Inflated detached so that bind receives the sheet's own root rather than the parent, which
    // LayoutInflater would return if it attached the view.
    View root = inflater.inflate(R.layout.bottomsheet_update_email, parent, false);
    // parent must be non-null here, because addView is called on it directly.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }
}
