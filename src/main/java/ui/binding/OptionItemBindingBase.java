package ui.binding;

import android.view.View;

import androidx.appcompat.widget.AppCompatRadioButton;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.databinding.ViewDataBinding;

import co.valmera.app.data.model.antmedia.OptionData;

/**
 * The abstract data binding of the option item layout; OptionItemBinding is its implementation.
 * Variable 11 is data.
 */
public abstract class OptionItemBindingBase extends ViewDataBinding {
  /**
   * Text of the option, or its index.
   */
  public final AppCompatTextView optionText;

  /**
   * Radio button of the option.
   */
  public final AppCompatRadioButton rbOption;

  protected OptionData mData;

  protected OptionItemBindingBase(Object bindingComponent, View root, int localFieldCount,
      AppCompatTextView optionText, AppCompatRadioButton rbOption) {
    super(bindingComponent, root, localFieldCount);
    this.optionText = optionText;
    this.rbOption = rbOption;
  }

  public abstract void setData(OptionData data);

  @Override
  public boolean setVariable(int variableId, Object variable) {
    if (variableId != 11) {
      return false;
    }
    setData((OptionData) variable);
    return true;
  }

  @Override
  protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    return false;
  }
}
