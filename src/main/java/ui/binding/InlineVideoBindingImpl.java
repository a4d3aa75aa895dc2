/*
 * Binds the inline video layout, which declares no variables, so every rebind hook here does
 * nothing or reports false. The constructor gets the layout's two mapped views and passes the
 * PlayerView at index 1 to the base class. It then clears the tags of both views and tags the root
 * as bound.
 */
package ui.binding;

import android.view.View;
import androidx.databinding.DataBindingComponent;
import androidx.media3.ui.PlayerView;

/** The concrete InlineVideoBinding that the data binding compiler would generate: no variables. */
public class InlineVideoBindingImpl extends InlineVideoBinding {

  public InlineVideoBindingImpl(DataBindingComponent bindingComponent, View root) {
    this(bindingComponent, root, mapBindings(bindingComponent, root, 2, null, null));
  }

  private InlineVideoBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    super(bindingComponent, root, 0, (PlayerView) bindings[1]);
    ((View) bindings[0]).setTag(null);
    playerView.setTag(null);
    setRootTag(root);
  }

  @Override
  public void invalidateAll() {
    requestRebind();
  }

  @Override
  public boolean hasPendingBindings() {
    // With no variables or observed fields there is never anything waiting to be bound.
    return false;
  }

  @Override
  public boolean setVariable(int variableId, Object variable) {
    return false;
  }

  @Override
  protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    return false;
  }

  @Override
  protected void executeBindings() {
  }
}
