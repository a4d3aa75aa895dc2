/*
 * Binds the OTP screen's layout to typed fields. inflate builds the fragment_otp layout and passes
 * its root to bind, which looks up each required child by id. bind either returns a binding that
 * holds all of them or throws, naming the first view it could not find. The binding only holds
 * references, and callers read its fields and getRoot after it is built.
 */
package binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import co.valmera.app.R;
import co.valmera.app.ui.widget.LoadingButton;

/**
 * View binding for the OTP screen.
 */
public final class OtpBinding implements ViewBinding {
  /**
   * The 4-digit OTP input.
   */
  public final EditText etOtp;

  /**
   * Opens where the OTP was sent.
   */
  public final ImageView ivOtpInfo;

  /**
   * Verify button, with its loading state.
   */
  public final LoadingButton llVerifyOtp;

  /**
   * Error shown under the input.
   */
  public final TextView tvErrorInfo;

  /**
   * Where the code was sent.
   */
  public final TextView tvOtpDescription;

  /**
   * Title: mobile number or email.
   */
  public final TextView tvOtpTitle;

  /**
   * Resend action, shown when the countdown ends.
   */
  public final TextView tvResendOtp;

  /**
   * Resend countdown.
   */
  public final TextView tvResendTimer;

  /**
   * Notice that the retry limit is reached.
   */
  public final TextView tvRetryLimitInfo;

  /**
   * Retry via call action.
   */
  public final TextView tvRetryViaCall;

  /**
   * Divider before the call action.
   */
  public final View viewCallDivider;

  /**
   * The view passed to bind, cast to LinearLayout.
   */
  public final LinearLayout root;

  /**
   * Stores views that are already found; bind checks each one for null before it calls this.
   */
  public OtpBinding(LinearLayout root, EditText etOtp, ImageView ivOtpInfo, LoadingButton llVerifyOtp, TextView tvErrorInfo, TextView tvOtpDescription, TextView tvOtpTitle, TextView tvResendOtp, TextView tvResendTimer, TextView tvRetryLimitInfo, TextView tvRetryViaCall, View viewCallDivider) {
    this.root = root;
    this.etOtp = etOtp;
    this.ivOtpInfo = ivOtpInfo;
    this.llVerifyOtp = llVerifyOtp;
    this.tvErrorInfo = tvErrorInfo;
    this.tvOtpDescription = tvOtpDescription;
    this.tvOtpTitle = tvOtpTitle;
    this.tvResendOtp = tvResendOtp;
    this.tvResendTimer = tvResendTimer;
    this.tvRetryLimitInfo = tvRetryLimitInfo;
    this.tvRetryViaCall = tvRetryViaCall;
    this.viewCallDivider = viewCallDivider;
  }

  @Override
  public LinearLayout getRoot() {
    return root;
  }

  /**
   * The lookups run in field order inside the labelled block. The first null breaks out while id
   * still holds that view's id, so only the first missing view is reported even when several are
   * absent.
   */
  public static OtpBinding bind(View rootView) {
    // Declared outside the block so the id of the failing lookup can still be read after the
    // break.
    int id;
    missingId: {
      id = R.id.etOtp;
      EditText etOtp = ViewBindings.findChildViewById(rootView, id);
      if (etOtp == null) {
        break missingId;
      }

      id = R.id.ivOtpInfo;
      ImageView ivOtpInfo = ViewBindings.findChildViewById(rootView, id);
      if (ivOtpInfo == null) {
        break missingId;
      }

      id = R.id.llVerifyOtp;
      LoadingButton llVerifyOtp = ViewBindings.findChildViewById(rootView, id);
      if (llVerifyOtp == null) {
        break missingId;
      }

      id = R.id.tvErrorInfo;
      TextView tvErrorInfo = ViewBindings.findChildViewById(rootView, id);
      if (tvErrorInfo == null) {
        break missingId;
      }

      id = R.id.tvOtpDescription;
      TextView tvOtpDescription = ViewBindings.findChildViewById(rootView, id);
      if (tvOtpDescription == null) {
        break missingId;
      }

      id = R.id.tvOtpTitle;
      TextView tvOtpTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvOtpTitle == null) {
        break missingId;
      }

      id = R.id.tvResendOtp;
      TextView tvResendOtp = ViewBindings.findChildViewById(rootView, id);
      if (tvResendOtp == null) {
        break missingId;
      }

      id = R.id.tvResendTimer;
      TextView tvResendTimer = ViewBindings.findChildViewById(rootView, id);
      if (tvResendTimer == null) {
        break missingId;
      }

      id = R.id.tvRetryLimitInfo;
      TextView tvRetryLimitInfo = ViewBindings.findChildViewById(rootView, id);
      if (tvRetryLimitInfo == null) {
        break missingId;
      }

      id = R.id.tvRetryViaCall;
      TextView tvRetryViaCall = ViewBindings.findChildViewById(rootView, id);
      if (tvRetryViaCall == null) {
        break missingId;
      }

      id = R.id.viewCallDivider;
      View viewCallDivider = ViewBindings.findChildViewById(rootView, id);
      if (viewCallDivider == null) {
        break missingId;
      }

      // The cast throws ClassCastException if the root passed in is not a LinearLayout, even when
      // every child was found.
      return new OtpBinding((LinearLayout) rootView, etOtp, ivOtpInfo, llVerifyOtp, tvErrorInfo, tvOtpDescription, tvOtpTitle, tvResendOtp, tvResendTimer, tvRetryLimitInfo, tvRetryViaCall, viewCallDivider);
    }
    // Reached only through a break; getResourceName turns the id into its full resource name for
    // the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }

  public static OtpBinding inflate(LayoutInflater inflater, ViewGroup parent,
      boolean attachToParent) {
    // Inflates without attaching so that the returned view is the layout's own root. Inflating
    // with attach set would return the parent instead, and bind would then search and cast the
    // wrong view.
    View root = inflater.inflate(R.layout.fragment_otp, parent, false);
    if (attachToParent) {
      // Adding the view by hand keeps that root while still honouring attachToParent.
      parent.addView(root);
    }
    return bind(root);
  }
}
