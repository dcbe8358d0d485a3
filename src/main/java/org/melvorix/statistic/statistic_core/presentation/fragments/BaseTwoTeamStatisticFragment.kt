/*
 * Provides an abstract base fragment for two-team statistic screens, where subclasses supply the
 * root, header, image and toolbar views and a view model of type T. It collects the view model's
 * header-image and header flows into those views. onStart and onStop are forwarded to the view
 * model. The toolbar's navigation click goes to navigateBack, and an insets listener shifts the
 * toolbar down by the top inset.
 */
package org.melvorix.statistic.statistic_core.presentation.fragments

import android.os.Bundle
import android.view.View
import android.widget.ImageView
import androidx.annotation.LayoutRes
import androidx.core.view.OnApplyWindowInsetsListener
import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsCompat
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.flowWithLifecycle
import androidx.lifecycle.lifecycleScope
import colors.ColorCompat
import com.google.android.material.appbar.MaterialToolbar
import header.TwoTeamHeaderView
import images.loadDefaultImage
import images.loadImage
import kotlinx.coroutines.launch
import navigation.BackClickHandler
import org.melvorix.statistic.statistic_core.presentation.viewmodel.BaseTwoTeamStatisticViewModel
import org.melvorix.ui_common.fragment.BaseFragment
import org.melvorix.ui_common.utils.applySystemBarsStyle
import org.melvorix.ui_common.utils.updateOffsets
import resources.AttrResources
import resources.ColorResources
import theme.isNightMode

abstract class BaseTwoTeamStatisticFragment<T : BaseTwoTeamStatisticViewModel>(
    @LayoutRes private val layoutRes: Int
) : BaseFragment(layoutRes) {

    override val edgeToEdge: Boolean = true

    override fun applyWindowInsets() {
        // The listener is built with true, so after offsetting the toolbar it returns CONSUMED and
        // the root's children receive no insets.
        ViewCompat.setOnApplyWindowInsetsListener(getRootView(), WindowInsetsListener(true, this))
    }

    override fun onViewCreated(savedInstanceState: Bundle?) {
        super.onViewCreated(savedInstanceState)
        // The toolbar click listener is attached once per view creation, after the base setup has
        // run.
        setupNavigationClick()
    }

    override fun onObserveData() {
        super.onObserveData()
        // Both flows are collected only while the view lifecycle is at least STARTED
        val headerImageState = viewModel.getHeaderImageState()
        val state = Lifecycle.State.STARTED
        val imageLifecycleOwner = viewLifecycleOwner
        imageLifecycleOwner.lifecycleScope.launch {
            headerImageState.flowWithLifecycle(imageLifecycleOwner.lifecycle, state).collect { block ->
                context?.let {
                    // A non-empty URL is loaded directly. Otherwise the default image is chosen
                    // from defaultImageId and defaultImageVariant.
                    if (block.imageUrl.isNotEmpty()) {
                        loadImage(getImageView(), it, block.imageUrl)
                    } else {
                        loadDefaultImage(
                            getImageView(),
                            it,
                            block.defaultImageId,
                            block.defaultImageVariant
                        )
                    }
                }
            }
        }

        val headerState = viewModel.getHeaderState()
        val headerLifecycleOwner = viewLifecycleOwner
        headerLifecycleOwner.lifecycleScope.launch {
            // Each emitted header model fully replaces the header view's model.
            headerState.flowWithLifecycle(headerLifecycleOwner.lifecycle, state).collect { block ->
                getHeaderView().setModel(block)
            }
        }
    }

    override fun applyStatusBarStyle() {
        activity?.window?.let {
            // Passes transparent plus the theme's statusBarColor attribute, resolved with the flag
            // true. The last flag is true only when night mode is off.
            applySystemBarsStyle(
                it,
                requireContext(),
                ColorResources.transparent,
                ColorCompat.getAttrColor(requireContext(), AttrResources.statusBarColor, true),
                false,
                !isNightMode(activity)
            )
        }
    }

    abstract fun getHeaderView(): TwoTeamHeaderView
    abstract fun getRootView(): View
    abstract fun getImageView(): ImageView
    abstract fun getToolbar(): MaterialToolbar
    abstract val viewModel: T

    private fun setupNavigationClick() {
        getToolbar().setNavigationOnClickListener {
            navigateBack()
        }
    }

    /**
     * By default, the click is delegated to a parent implementing BackClickHandler. Without such a
     * parent, nothing happens unless a subclass overrides this.
     */
    open fun navigateBack() {
        (parentFragment as? BackClickHandler)?.onBackClick()
    }

    override fun onStart() {
        super.onStart()
        // Paired with onScreenStop, so the view model sees the same visible window as the
        // STARTED-bound collectors.
        viewModel.onScreenStart()
    }

    override fun onStop() {
        super.onStop()
        viewModel.onScreenStop()
    }

    private class WindowInsetsListener(
        private val consumeInsets: Boolean,
        private val fragment: BaseTwoTeamStatisticFragment<*>
    ) :
        OnApplyWindowInsetsListener {
        override fun onApplyWindowInsets(
            v: View,
            insets: WindowInsetsCompat
        ): WindowInsetsCompat {
            // The value read from insets becomes the toolbar's top offset below.
            val statusBarHeight = insets.getInsets(WindowInsetsCompat.Type.statusBars()).top
            fragment.getToolbar().updateOffsets(top = statusBarHeight)
            return if (consumeInsets) WindowInsetsCompat.CONSUMED else insets
        }
    }
}
