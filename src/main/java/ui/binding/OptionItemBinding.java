/*
 * Keeps an option row's text view in step with an OptionData through dirty-flag bookkeeping.
 * setData and invalidateAll set bits under the object's lock and request a rebind. executeBindings
 * later takes those bits and derives extra bits for the null and empty checks, then makes one
 * setText call. The constructor maps the layout into a three-slot array and hands the views to the
 * base class.
 */
package ui.binding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.appcompat.widget.AppCompatRadioButton;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.TextViewBindingAdapter;

import co.valmera.app.R;
import co.valmera.app.data.model.antmedia.OptionData;

/**
 * Data binding class for individual option items.
 * Shows the option's text, or its index when the text is null or empty.
 */
public class OptionItemBinding extends OptionItemBindingBase  {

    public static final ViewDataBinding.IncludedLayouts sIncludes = null;

    public static final SparseIntArray sViewsWithIds;

  static {
        sViewsWithIds = new SparseIntArray();
        // Puts the radio button in slot 2 of the array that mapBindings fills. The constructor
        // relies on slot 0 being the root and slot 1 the text view.
        sViewsWithIds.put(R.id.rb_option, 2);
    }

    public final ConstraintLayout root;

    /**
     * Starts with every bit set until the constructor's invalidateAll sets it to 0x2. 0x1 marks
     * new data and 0x2 a full invalidation; executeBindings adds 0x10 or 0x20 for text present or
     * null, and 0x4 or 0x8 for showing the text or the index.
     */
    public long mDirtyFlags = -1;

    public OptionItemBinding(DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds));
    }
    public OptionItemBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (AppCompatTextView) bindings[1]
            , (AppCompatRadioButton) bindings[2]
            );
        this.root = (ConstraintLayout) bindings[0];
        // Clears the binding tags that mapBindings relied on; setRootTag then links this binding
        // to the root view.
        this.root.setTag(null);
        this.optionText.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                mDirtyFlags = 0x2L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public void setData(OptionData Data) {
        this.mData = Data;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(11);
        super.requestRebind();
    }


    @Override
    protected void executeBindings() {
        long dirtyFlags;
        synchronized(this) {
            // Flags are copied and zeroed under the lock, so a setData that arrives during binding
            // sets bits for another pass instead of being lost.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        OptionData data = mData;
        boolean useIndex = true;
        String displayText = null;
        boolean showIndex = false;
        String dataText;
        int textIsNull;

        if ((dirtyFlags & 0x3L) != 0) {
                if (data != null) {
                    dataText = data.getText();
                } else {
                    dataText = null;
                }
                textIsNull = dataText == null ? 1 : 0;
                if ((dirtyFlags & 0x3L) != 0) {
                    if (textIsNull != 0) {
                            dirtyFlags |= 0x20L;
                    }
                    else {
                            dirtyFlags |= 0x10L;
                    }
                }
        } else {
                dataText = null;
                textIsNull = 0;
        }
        // only checked for emptiness when the text is not null
        boolean textIsEmpty = (dirtyFlags & 0x10L) != 0 && dataText != null ? dataText.isEmpty() : false;

        if ((dirtyFlags & 0x3L) != 0) {
                if (textIsNull == 0) {
                    useIndex = textIsEmpty;
                }
                if ((dirtyFlags & 0x3L) != 0) {
                    if (useIndex) {
                            dirtyFlags |= 0x8L;
                    }
                    else {
                            dirtyFlags |= 0x4L;
                    }
                }
                showIndex = useIndex;
        }
        // getIndex is read only when bit 0x8 was set. Text "B" gives 0x10 and 0x4 and shows "B".
        // Text "" gives 0x10 and 0x8 and shows the index. Null text gives 0x20 and 0x8 and shows
        // the index. Null data passes null to setText.
        String textIndex = (dirtyFlags & 0x8L) != 0 && data != null ? data.getIndex() : null;

        if ((dirtyFlags & 0x3L) != 0) {
                displayText = showIndex ? textIndex : dataText;
        }
        if ((dirtyFlags & 0x3L) != 0) {
            TextViewBindingAdapter.setText(this.optionText, displayText);
        }
    }
}
