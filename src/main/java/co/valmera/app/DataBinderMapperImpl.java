/*
 * Maps the two data-bound item layouts to their binding classes. getDataBinder builds a binding
 * only when both the layout id and the view's root tag match, and getLayoutId does the reverse
 * lookup from tag to layout.
 */
package co.valmera.app;

import android.view.View;
import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import ui.binding.InlineVideoBindingImpl;
import ui.binding.OptionItemBinding;

/** What the data binding compiler would generate: layout id -> binding class. */
public class DataBinderMapperImpl extends DataBinderMapper {
    @Override public ViewDataBinding getDataBinder(DataBindingComponent component, View view, int layoutId) {
        Object tag = view.getTag();
        if (layoutId == R.layout.item_inline_video && "layout/item_inline_video_0".equals(tag)) {
            return new InlineVideoBindingImpl(component, view);
        }
        if (layoutId == R.layout.item_option && "layout/item_option_0".equals(tag)) {
            return new OptionItemBinding(component, view);
        }
        // A known layout whose tag does not match, a null tag included, is an error; any other
        // layout returns null.
        if (layoutId == R.layout.item_inline_video || layoutId == R.layout.item_option) {
            throw new IllegalArgumentException("The tag for this layout is invalid. Received: " + tag);
        }
        return null;
    }
    /**
     * Neither layout is bound from several root views, so this lookup always returns null.
     */
    @Override public ViewDataBinding getDataBinder(DataBindingComponent component, View[] views, int layoutId) { return null; }
    @Override public int getLayoutId(String tag) {
        if ("layout/item_inline_video_0".equals(tag)) return R.layout.item_inline_video;
        // An unknown tag gives 0.
        return "layout/item_option_0".equals(tag) ? R.layout.item_option : 0;
    }
    /**
     * Only this one id has a name; every other id gives null.
     */
    @Override public String convertBrIdToString(int localId) { return localId == 11 ? "data" : null; }
}
