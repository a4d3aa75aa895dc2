/*
 * Connects the custom player controls layout to typed views. inflate creates the layout from the
 * app's resources, attaches it on request, and calls bind; the single-argument overload inflates
 * it with no parent. bind looks up eighteen child views in order, the playback views through the
 * imported R class and the rest through a second R class. It then either builds the binding or
 * throws a NullPointerException naming the first missing ID.
 */
package ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.media3.ui.DefaultTimeBar;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import live.hms.stats.R;

/**
 * View binding for the custom player controls layout.
 * Provides access to the playback buttons, fullscreen toggle and title.
 */
public final class PlayerControlsBinding implements ViewBinding {

  /**
   * Forward button for skipping ahead in video playback.
   */
  public final ImageView forwardButton;

  /**
   * Play/pause toggle button for video playback control.
   */
  public final ImageButton playPauseButton;

  /**
   * Rewind button for skipping backward in video playback.
   */
  public final ImageView rewindButton;

  /**
   * Back button of the player controls.
   */
  public final ImageView backButton;

  /**
   * Fullscreen toggle button.
   */
  public final ImageView fullscreenButton;

  /**
   * Video title text display.
   */
  public final TextView videoTitleText;

  /**
   * The same object passed to bind, cast to ConstraintLayout, and returned by getRoot.
   */
  public final ConstraintLayout root;

  /**
   * The argument order must match bind's call. Many parameters share TextView, ImageView or
   * LinearLayout types, so a reordering would compile but would store the wrong views in the
   * fields.
   */
  public PlayerControlsBinding(ConstraintLayout root, TextView durationText,
      ImageView forwardButton, ImageButton playPauseButton, TextView positionText,
      DefaultTimeBar progressBar, ImageView rewindButton, ImageView backButton,
      ImageView fullscreenButton, LinearLayout fullscreenContainer, LinearLayout qualityContainer,
      LinearLayout speedContainer, TextView firstText, TextView dcrValueText,
      TextView fullscreenStateText, TextView incrValueText, TextView leftTimeText,
      TextView speedText, TextView videoTitleText) {
    this.root = root;
    this.forwardButton = forwardButton;
    this.playPauseButton = playPauseButton;
    this.rewindButton = rewindButton;
    this.backButton = backButton;
    this.fullscreenButton = fullscreenButton;
    this.videoTitleText = videoTitleText;
  }

  @Override
  public ConstraintLayout getRoot() {
    return root;
  }

  public static PlayerControlsBinding bind(View rootView) {
    // Tracks the ID of the lookup in progress, so after a break it names the view that was not
    // found and the error path reports it.
    int id;
    missingId: {
      // The first six IDs are read from live.hms.stats.R and the rest from co.valmera.teach.R.
      // Each lookup uses the value from the class named on its line.
      id = R.id.exo_duration;
      TextView durationText = ViewBindings.findChildViewById(rootView, id);
      if (durationText == null) {
        break missingId;
      }

      id = R.id.exo_ffwd;
      ImageView forwardButton = ViewBindings.findChildViewById(rootView, id);
      if (forwardButton == null) {
        break missingId;
      }

      id = R.id.exo_play_pause;
      // Each result is assigned to its declared type. An exo_play_pause view that is not an
      // ImageButton therefore throws ClassCastException; it is not reported as missing.
      ImageButton playPauseButton = ViewBindings.findChildViewById(rootView, id);
      if (playPauseButton == null) {
        break missingId;
      }

      id = R.id.exo_position;
      TextView positionText = ViewBindings.findChildViewById(rootView, id);
      if (positionText == null) {
        break missingId;
      }

      id = R.id.exo_progress;
      // The progress view must be the media3 DefaultTimeBar or a subclass of it for this
      // assignment to succeed.
      DefaultTimeBar progressBar = ViewBindings.findChildViewById(rootView, id);
      if (progressBar == null) {
        break missingId;
      }

      id = R.id.exo_rew;
      ImageView rewindButton = ViewBindings.findChildViewById(rootView, id);
      if (rewindButton == null) {
        break missingId;
      }

      id = co.valmera.teach.R.id.iv_back;
      ImageView backButton = ViewBindings.findChildViewById(rootView, id);
      if (backButton == null) {
        break missingId;
      }

      id = co.valmera.teach.R.id.iv_fullscreen;
      ImageView fullscreenButton = ViewBindings.findChildViewById(rootView, id);
      if (fullscreenButton == null) {
        break missingId;
      }

      id = co.valmera.teach.R.id.ll_fullscreen;
      LinearLayout fullscreenContainer = ViewBindings.findChildViewById(rootView, id);
      if (fullscreenContainer == null) {
        break missingId;
      }

      id = co.valmera.teach.R.id.ll_quality;
      LinearLayout qualityContainer = ViewBindings.findChildViewById(rootView, id);
      if (qualityContainer == null) {
        break missingId;
      }

      id = co.valmera.teach.R.id.ll_speed;
      LinearLayout speedContainer = ViewBindings.findChildViewById(rootView, id);
      if (speedContainer == null) {
        break missingId;
      }

      id = co.valmera.teach.R.id.tv_1;
      TextView firstText = ViewBindings.findChildViewById(rootView, id);
      if (firstText == null) {
        break missingId;
      }

      id = co.valmera.teach.R.id.tv_dcr_val;
      TextView dcrValueText = ViewBindings.findChildViewById(rootView, id);
      if (dcrValueText == null) {
        break missingId;
      }

      id = co.valmera.teach.R.id.tv_fullscreen_state;
      TextView fullscreenStateText = ViewBindings.findChildViewById(rootView, id);
      if (fullscreenStateText == null) {
        break missingId;
      }

      id = co.valmera.teach.R.id.tv_incr_val;
      TextView incrValueText = ViewBindings.findChildViewById(rootView, id);
      if (incrValueText == null) {
        break missingId;
      }

      id = co.valmera.teach.R.id.tv_left_time;
      TextView leftTimeText = ViewBindings.findChildViewById(rootView, id);
      if (leftTimeText == null) {
        break missingId;
      }

      id = co.valmera.teach.R.id.tv_speed;
      TextView speedText = ViewBindings.findChildViewById(rootView, id);
      if (speedText == null) {
        break missingId;
      }

      id = co.valmera.teach.R.id.tv_video_title;
      TextView videoTitleText = ViewBindings.findChildViewById(rootView, id);
      if (videoTitleText == null) {
        break missingId;
      }

      // The root cast comes after all eighteen lookups, so a non-ConstraintLayout root fails only
      // once every child has been found.
      return new PlayerControlsBinding((ConstraintLayout) rootView, durationText, forwardButton,
          playPauseButton, positionText, progressBar, rewindButton, backButton, fullscreenButton,
          fullscreenContainer, qualityContainer, speedContainer, firstText, dcrValueText,
          fullscreenStateText, incrValueText, leftTimeText, speedText, videoTitleText);
    }
    // Resolved through rootView's resources. If they cannot name the ID, getResourceName throws
    // Resources.NotFoundException instead of the NullPointerException below.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }

  /**
   * With no parent, nothing is attached and the root gets no layout params from a parent.
   */
  public static PlayerControlsBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  public static PlayerControlsBinding inflate(LayoutInflater inflater, ViewGroup parent,
      boolean attachToParent) {
    // Inflating detached keeps the returned view as the controls root; attaching here would make
    // LayoutInflater return the parent instead.
    View root = inflater.inflate(co.valmera.app.R.layout.custom_exo_controls_b, parent, false);
    // parent must be non-null when attachToParent is true, since addView is called on it directly.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }
}
