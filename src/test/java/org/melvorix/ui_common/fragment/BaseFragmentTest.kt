/*
 * Checks that BaseFragment runs a screen's hooks in a fixed order and sends back presses to a
 * handler the screen registers. Each test builds a small BaseFragment subclass that records what
 * happens to it. It hosts that subclass through ThemedActivity.show, whose commitNow means the
 * lifecycle has run by the time the call returns, and then asserts on the recorded state. Screen
 * also ties a view binding and a saved-state view model to the fragment's arguments.
 */
package org.melvorix.ui_common.fragment

import android.os.Bundle
import androidx.core.os.bundleOf
import androidx.fragment.app.viewModels
import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.ViewModel
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.melvorix.client1.R
import org.melvorix.ui_common.ThemedActivity.Companion.show
import org.melvorix.ui_common.viewcomponents.viewBinding
import org.melvorix.ui_common.viewmodel.core.ViewModelFactory
import org.melvorix.ui_common.viewmodel.core.ViewModelFactory2
import org.melvorix.uikit.components.bottomsheet.databinding.DesignSystemBottomSheetBinding
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class BaseFragmentTest {


    /**
     * Keeps its SavedStateHandle public so onInitView can read the "title" argument through it.
     */
    class ScreenViewModel(val handle: SavedStateHandle) : ViewModel()

    class Screen : BaseFragment(R.layout.design_system_bottom_sheet) {
        val calls = mutableListOf<String>()
        private val binding by viewBinding(DesignSystemBottomSheetBinding::bind)
        /**
         * Set only in inject. viewModel is created lazily from this factory, so reading viewModel
         * before inject has run would throw UninitializedPropertyAccessException.
         */
        private lateinit var factory: ViewModelFactory2<ScreenViewModel>
        private val viewModel: ScreenViewModel by viewModels { ViewModelFactory(this, factory) }

        override fun inject() {
            calls += "inject"
            factory = ViewModelFactory2 { ScreenViewModel(it) }
        }

        override fun onInitView(savedInstanceState: Bundle?) {
            // The expected "init Coupon" entry shows that the argument bundle reached the handle:
            // "title" -> "Coupon" is read here and written into the header text.
            binding.headerTitle.text = viewModel.handle.get<String>("title")
            calls += "init ${binding.headerTitle.text}"
        }

        override fun onObserveData() {
            calls += "observe"
        }
    }

    @Test
    fun screenIsInjectedThenInitedThenObserves() {
        // The arguments must be set before show, because every hook has already run by the time
        // show returns.
        val screen = show(Screen().apply { arguments = bundleOf("title" to "Coupon") })

        assertEquals(listOf("inject", "init Coupon", "observe"), screen.calls)
    }

    class ExitScreen : BaseFragment(android.R.layout.simple_list_item_1) {
        var exits = 0

        override fun onInitView(savedInstanceState: Bundle?) {
            // The handler is registered during onInitView. One back press through the activity's
            // dispatcher must call it exactly once.
            onBackPressed { exits++ }
        }
    }

    @Test
    fun backPressGoesToTheScreensHandler() {
        val screen = show(ExitScreen())

        screen.requireActivity().onBackPressedDispatcher.onBackPressed()

        assertEquals(1, screen.exits)
    }
}
