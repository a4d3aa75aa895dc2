package ui.binding;

import android.view.LayoutInflater;
import android.view.View;

import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.media3.ui.PlayerView;

import co.valmera.app.R;

/**
 * Data binding for the inline video item layout.
 * Contains a PlayerView for inline video playback.
 */
public abstract class InlineVideoBinding extends ViewDataBinding {

  /**
   * Player view for inline video playback.
   */
  public final PlayerView playerView;

  public InlineVideoBinding(Object bindingComponent, View root, int localFieldCount,
      PlayerView playerView) {
    super(bindingComponent, root, localFieldCount);
    this.playerView = playerView;
  }

  /**
   * Uses the default binding component from DataBindingUtil. Inflates with no parent and without
   * attaching.
   */
  public static InlineVideoBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  /**
   * Same inflation with an explicit component.
   */
  @Deprecated
  public static InlineVideoBinding inflate(LayoutInflater inflater, Object bindingComponent) {
    return ViewDataBinding.inflateInternal(inflater, R.layout.item_inline_video, null, false,
        bindingComponent);
  }
}
