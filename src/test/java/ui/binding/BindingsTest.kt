/*
 * Robolectric tests check the generated binding classes under the app theme. View bindings must
 * expose each view under its field name with the expected id, and must attach to a parent when
 * asked. The option data binding is expected to show its first text and fall back to the second
 * when the first is empty or null, whether it is set through setData or setVariable. A test also
 * checks that bind reports the first missing required view by its full resource name.
 */
package ui.binding

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.databinding.DataBindingUtil
import org.robolectric.RuntimeEnvironment
import co.valmera.app.R
import co.valmera.app.data.model.antmedia.OptionData
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class BindingsTest {
    private val context = RuntimeEnvironment.getApplication()
        .apply { setTheme(R.style.AppTheme) }
    private val inflater = LayoutInflater.from(context)

    @Test
    fun viewBindingsInflateTheirLayouts() {
        // Field names differ from the layout ids, so each check pins a field to its id.
        assertEquals(R.id.btnAttemptTest, BatchTestItemBinding.inflate(inflater, null, false).attemptTestButton.id)
        assertNotNull(DotMenuOptionBinding.inflate(inflater, null, false).optionMenuList)
        assertEquals(R.id.ivOptionMenu, RateYourBinding.inflate(inflater, null, false).optionMenuIcon.id)
        val email = UpdateEmailSheetBinding.inflate(inflater, null, false)
        assertTrue(email.container === email.root)
        assertEquals(R.id.tv_update, email.updateText.id)
        assertEquals(R.id.bt_restart, WaitRestartBinding.inflate(inflater, null, false).restartButton.id)
        assertEquals(R.id.tv_video_title, PlayerControlsBinding.inflate(inflater).videoTitleText.id)
        val parent = FrameLayout(context)
        // With attachToParent set to true, the inflated root is added to the given parent.
        assertTrue(BatchTestItemBinding.inflate(inflater, parent, true).root.parent === parent)
    }

    @Test
    fun dataBindingsInflateThroughTheMapper() {
        assertNotNull(InlineVideoBinding.inflate(inflater).playerView)
        val option = DataBindingUtil.inflate<OptionItemBinding>(inflater, R.layout.item_option, null, false)
        assertEquals(R.id.rb_option, option.rbOption.id)
        option.setData(OptionData("Paris", "A"))
        option.executePendingBindings()
        assertEquals("Paris", option.optionText.text.toString())
        // Setting the variable by id 11 updates the view the same way setData does.
        option.setVariable(11, OptionData("", "B"))
        option.executePendingBindings()
        assertEquals("B", option.optionText.text.toString())
        option.setData(OptionData(null, "C"))
        option.executePendingBindings()
        assertEquals("C", option.optionText.text.toString())
    }

    @Test
    fun bindNamesTheFirstMissingView() {
        val root = inflater.inflate(R.layout.item_batch_test, null)
        // The view is removed from its parent so that bind finds the layout without it.
        root.findViewById<View>(R.id.tv_test_name).let { (it.parent as ViewGroup).removeView(it) }
        val error = runCatching { BatchTestItemBinding.bind(root) }.exceptionOrNull()
        assertTrue(error is NullPointerException)
        assertEquals("Missing required view with ID: co.valmera.app:id/tv_test_name", error!!.message)
    }
}
