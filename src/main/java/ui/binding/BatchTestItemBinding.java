/*
 * Connects the batch test card layout to typed view references. inflate builds the card's layout
 * without attaching it, adds it to the parent only on request, and passes the new view to bind.
 * bind looks up each required child by ID in a fixed order and either builds the binding or throws
 * a NullPointerException that names the first ID it could not find. The constructor stores the
 * root and the views exposed as fields, and getRoot hands back that same root.
 */
package ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import co.valmera.app.R;

/**
 * ViewBinding for batch test item layout.
 * Provides view access for batch test card with buttons, labels, and test information.
 */
public final class BatchTestItemBinding implements ViewBinding {
  /**
   * Attempt test button.
   */
  public final Button attemptTestButton;

  /**
   * Header text container.
   */
  public final LinearLayout headerContainer;

  /**
   * Offline label container.
   */
  public final LinearLayout offlineLabelContainer;

  /**
   * Online label container.
   */
  public final LinearLayout onlineLabelContainer;

  /**
   * Practice label container.
   */
  public final LinearLayout practiceLabelContainer;

  /**
   * Assignee name text view.
   */
  public final TextView assigneeNameText;

  /**
   * Attempts left text view.
   */
  public final TextView attemptsLeftText;

  /**
   * Test date text view.
   */
  public final TextView testDateText;

  /**
   * Test name text view.
   */
  public final TextView testNameText;

  /**
   * Test time text view.
   */
  public final TextView testTimeText;

  /**
   * Holds the same view object that bind received, cast to LinearLayout; getRoot returns it
   * unchanged.
   */
  public final LinearLayout root;

  /**
   * Called by bind with every looked-up view, in bind's order. Several parameters share the
   * LinearLayout or TextView type, so two swapped arguments would still compile but would put the
   * wrong views into the fields.
   */
  public BatchTestItemBinding(LinearLayout root, Button attemptTestButton,
      LinearLayout attemptTestContainer, LinearLayout headerContainer, LinearLayout itemContainer,
      LinearLayout marksContainer, LinearLayout offlineLabelContainer,
      LinearLayout onlineLabelContainer, LinearLayout practiceLabelContainer,
      TextView assigneeNameText, TextView attemptsLeftText, TextView headerText,
      TextView marksObtainedText, TextView testDateText, TextView testNameText,
      TextView testTimeText, TextView totalMarksText) {
    this.root = root;
    this.attemptTestButton = attemptTestButton;
    this.headerContainer = headerContainer;
    this.offlineLabelContainer = offlineLabelContainer;
    this.onlineLabelContainer = onlineLabelContainer;
    this.practiceLabelContainer = practiceLabelContainer;
    this.assigneeNameText = assigneeNameText;
    this.attemptsLeftText = attemptsLeftText;
    this.testDateText = testDateText;
    this.testNameText = testNameText;
    this.testTimeText = testTimeText;
  }

  @Override
  public LinearLayout getRoot() {
    return root;
  }

  /**
   * rootView must be a LinearLayout. The cast happens only after every lookup succeeds, so a root
   * of another type passes all the searches and then fails with ClassCastException at the
   * constructor call.
   */
  public static BatchTestItemBinding bind(View rootView) {
    // Each lookup writes its ID here before searching. When a search returns null and the block is
    // left, id still holds the ID that failed, and that ID feeds the error message.
    int id;
    // break missingId jumps past the return to the error path below. The block ends normally only
    // through that return, and lookups stop at the first missing view.
    missingId: {
      id = R.id.btnAttemptTest;
      // findChildViewById returns null when no descendant has the ID. The result is assigned to a
      // Button, so a view with this ID but of another type throws ClassCastException instead of
      // taking the missing-ID path.
      Button attemptTestButton = ViewBindings.findChildViewById(rootView, id);
      if (attemptTestButton == null) {
        break missingId;
      }

      id = R.id.llAttemptTestContainer;
      LinearLayout attemptTestContainer = ViewBindings.findChildViewById(rootView, id);
      if (attemptTestContainer == null) {
        break missingId;
      }

      id = R.id.ll_header_text;
      LinearLayout headerContainer = ViewBindings.findChildViewById(rootView, id);
      if (headerContainer == null) {
        break missingId;
      }

      id = R.id.ll_item;
      LinearLayout itemContainer = ViewBindings.findChildViewById(rootView, id);
      if (itemContainer == null) {
        break missingId;
      }

      id = R.id.ll_marks;
      LinearLayout marksContainer = ViewBindings.findChildViewById(rootView, id);
      if (marksContainer == null) {
        break missingId;
      }

      id = R.id.ll_offline_label;
      LinearLayout offlineLabelContainer = ViewBindings.findChildViewById(rootView, id);
      if (offlineLabelContainer == null) {
        break missingId;
      }

      id = R.id.ll_online_label;
      LinearLayout onlineLabelContainer = ViewBindings.findChildViewById(rootView, id);
      if (onlineLabelContainer == null) {
        break missingId;
      }

      id = R.id.ll_practice_label;
      LinearLayout practiceLabelContainer = ViewBindings.findChildViewById(rootView, id);
      if (practiceLabelContainer == null) {
        break missingId;
      }

      id = R.id.tv_assignee_name;
      TextView assigneeNameText = ViewBindings.findChildViewById(rootView, id);
      if (assigneeNameText == null) {
        break missingId;
      }

      id = R.id.tvAttemptsLeft;
      TextView attemptsLeftText = ViewBindings.findChildViewById(rootView, id);
      if (attemptsLeftText == null) {
        break missingId;
      }

      id = R.id.tv_header_text;
      TextView headerText = ViewBindings.findChildViewById(rootView, id);
      if (headerText == null) {
        break missingId;
      }

      id = R.id.tv_marks_obtained;
      TextView marksObtainedText = ViewBindings.findChildViewById(rootView, id);
      if (marksObtainedText == null) {
        break missingId;
      }

      id = R.id.tv_test_date;
      TextView testDateText = ViewBindings.findChildViewById(rootView, id);
      if (testDateText == null) {
        break missingId;
      }

      id = R.id.tv_test_name;
      TextView testNameText = ViewBindings.findChildViewById(rootView, id);
      if (testNameText == null) {
        break missingId;
      }

      id = R.id.tv_test_time;
      TextView testTimeText = ViewBindings.findChildViewById(rootView, id);
      if (testTimeText == null) {
        break missingId;
      }

      id = R.id.tv_total_marks;
      TextView totalMarksText = ViewBindings.findChildViewById(rootView, id);
      if (totalMarksText == null) {
        break missingId;
      }

      return new BatchTestItemBinding((LinearLayout) rootView, attemptTestButton,
          attemptTestContainer, headerContainer, itemContainer, marksContainer,
          offlineLabelContainer, onlineLabelContainer, practiceLabelContainer, assigneeNameText,
          attemptsLeftText, headerText, marksObtainedText, testDateText, testNameText, testTimeText,
          totalMarksText);
    }
    // Turns the numeric ID back into its resource name for the message; for example, a missing
    // tv_test_name gives a message ending in id/tv_test_name. If the resources cannot resolve the
    // ID, getResourceName throws Resources.NotFoundException instead.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }

  public static BatchTestItemBinding inflate(LayoutInflater inflater, ViewGroup parent,
      boolean attachToParent) {
    // attachToRoot is false so that the returned view is the card itself; with true,
    // LayoutInflater returns the parent and bind would search the wrong tree. The parent still
    // supplies layout params for the new root.
    View root = inflater.inflate(R.layout.item_batch_test, parent, false);
    // parent must be non-null when attachToParent is true, because addView is called on it
    // directly.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }
}
