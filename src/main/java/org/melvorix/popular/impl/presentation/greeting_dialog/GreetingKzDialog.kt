/*
 * Shows a bottom sheet with a theme-specific promo image and two buttons: one closes the sheet,
 * and the other opens a promo page in the browser and then closes it. Dependencies come from the
 * application's component map, which supplies the view model factory. The view model's image URL
 * flow is collected while the view is started, and each URL is loaded into the image. Every
 * dismissal posts an empty fragment result under the dialog's tag so the caller can react after
 * the sheet is gone.
 */
package org.melvorix.popular.impl.presentation.greeting_dialog

import android.content.DialogInterface
import android.os.Bundle
import android.view.View
import androidx.core.os.bundleOf
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.setFragmentResult
import androidx.fragment.app.viewModels
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.flowWithLifecycle
import androidx.lifecycle.lifecycleScope
import common.R as CommonR
import di.ComponentProvider
import injection.PopularComponentFactory
import javax.inject.Inject
import kotlinx.coroutines.launch
import org.melvorix.popular.impl.R
import org.melvorix.popular.impl.databinding.GreetingKzDialogBinding
import org.melvorix.ui_common.moxy.dialogs.BaseBottomSheetDialogFragment
import org.melvorix.ui_common.utils.image.GlideUtils
import org.melvorix.ui_common.utils.openBrowser
import org.melvorix.ui_common.viewcomponents.viewBinding
import org.melvorix.uikit.utils.debounce.setDebouncedOnClickListener

class GreetingKzDialog :
    BaseBottomSheetDialogFragment<GreetingKzDialogBinding>() {

    companion object {
        /**
         * Returns without showing anything when a fragment with this tag is already attached, so
         * repeated calls never stack a second sheet.
         */
        fun show(fragmentManager: FragmentManager) {
            val existing = fragmentManager.findFragmentByTag(TAG)
            if (existing != null) return
            GreetingKzDialog().show(fragmentManager, TAG)
        }

        /**
         * Serves both as the fragment tag and as the fragment result key, so result listeners must
         * register under this same string.
         */
        private const val TAG = "GREETING_KZ_DIALOG_TAG"
    }

    @Inject
    lateinit var viewModelFactory: ViewModelProvider.Factory

    private val viewModel: GreetingKzViewModel by viewModels { viewModelFactory }

    private fun observeUrlState() {
        val urlFlow = viewModel.imageUrlFlow
        val lifecycleOwner = viewLifecycleOwner
        // flowWithLifecycle stops collecting below STARTED and resumes when the view starts again;
        // since the source is a StateFlow, the current URL is delivered again on resume.
        lifecycleOwner.lifecycleScope.launch {
            urlFlow
                .flowWithLifecycle(lifecycleOwner.lifecycle, Lifecycle.State.STARTED)
                .collect { handleUrlState(it) }
        }
    }

    private fun handleUrlState(url: String) {
        with(GlideUtils) {
            binding.image.loadImage(url)
        }
    }

    override val binding: GreetingKzDialogBinding by viewBinding(GreetingKzDialogBinding::inflate)

    override fun getLayoutRes(): Int = R.id.greetingKzDialog

    override fun getBackgroundAttr(): Int = CommonR.attr.contentBackground

    override fun getTheme(): Int = CommonR.style.ThemeOverlay_AppTheme_BottomSheetDialog

    override fun onDismiss(dialog: DialogInterface) {
        super.onDismiss(dialog)
        // Runs for every way the sheet closes, including both buttons, since each of them calls
        // dismiss.
        setFragmentResult(TAG, bundleOf())
    }

    override fun onStart() {
        super.onStart()
        // Skipping the collapsed state means dragging the sheet down hides it instead of leaving
        // it half-open.
        bottomSheetBehavior?.setSkipCollapsed(true)
        expand()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        binding.laterButton.setDebouncedOnClickListener {
            dismiss()
        }
        binding.moreButton.setDebouncedOnClickListener {
            requireContext().openBrowser("open/promo?id=1599")
            dismiss()
        }

        observeUrlState()
    }

    override fun injectDependencies() {
        (requireActivity().application as? ComponentProvider)?.let {
            val component = it.componentFactories()[PopularComponentFactory::class.java]
            val dependency = component?.get() as? PopularComponentFactory
            if (dependency != null) {
                dependency.create().inject(this)
                return
            }
        }
        // Reached when the application is not a ComponentProvider or holds no matching factory;
        // without this, viewModelFactory would stay uninitialized.
        error("Cannot create dependency ${PopularComponentFactory::class.java}")
    }

}
