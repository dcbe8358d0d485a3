/*
 * Shows a bottom-sheet greeting whose image URL comes from the view model's state flow. It has two
 * buttons: one opens a fixed game route and then closes the sheet, the other just closes it. On
 * every close it posts an empty fragment result, so a registered listener learns it has gone.
 * Injection must run before the view model is first read. The companion's show() allows only one
 * instance per fragment manager.
 */
package org.melvorix.popular_classic.impl.presentation.greeting_dialog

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
import databinding.PopularClassicGreetingKzDialogBinding
import di.ComponentProvider
import di.GreetingKzComponentProvider
import javax.inject.Inject
import kotlinx.coroutines.launch
import org.melvorix.ui_common.dialogs.BaseBottomSheetNewDialogFragment
import org.melvorix.ui_common.utils.image.GlideUtils
import org.melvorix.ui_common.utils.openGame
import org.melvorix.ui_common.viewcomponents.viewBinding
import org.melvorix.uikit.utils.debounce.setDebouncedClickListener
import popularresources.IdResources
import resources.AttrResources
import resources.StyleResources

class GreetingKzDialog : BaseBottomSheetNewDialogFragment<PopularClassicGreetingKzDialogBinding>() {

    @Inject
    lateinit var viewModelFactory: ViewModelProvider.Factory

    private val viewModel: GreetingKzViewModel by viewModels { viewModelFactory }

    override val binding by viewBinding(PopularClassicGreetingKzDialogBinding::inflate)

    /**
     * Throws IllegalStateException if the application is not a DependencyHolder, if its map has no
     * GreetingKzComponentProvider key, or if the stored value is not that provider. This must run
     * before viewModel is first read, because viewModelFactory is lateinit and would throw if
     * still unset.
     */
    override fun initDependencyInjection() {
        val application = requireActivity().application
        // The application exposes feature dependencies keyed by their class
        val dependencyHolder = application as? ComponentProvider
        if (dependencyHolder != null) {
            val provider = dependencyHolder.dependencyProviders()[GreetingKzComponentProvider::class.java]
            val dependencies = provider?.get()
            val componentProvider = dependencies as? GreetingKzComponentProvider
            if (componentProvider != null) {
                componentProvider.component().inject(this)
                return
            }
        }
        throw IllegalStateException("Cannot create dependency ${GreetingKzComponentProvider::class.java}")
    }

    override fun layoutId(): Int = IdResources.greetingKzDialog

    override fun getBackgroundAttr(): Int = AttrResources.contentBackground

    private fun observeData() {
        // Collection is tied to the view's lifecycle scope and runs only while the view is at
        // least STARTED. Because a StateFlow replays its current value, each restart reloads the
        // same URL into the image.
        viewLifecycleOwner.lifecycleScope.launch {
            viewModel.getUrlState()
                .flowWithLifecycle(viewLifecycleOwner.lifecycle, Lifecycle.State.STARTED)
                .collect { handleUrlState(it) }
        }
    }

    /**
     * Reads binding, so call it only while the dialog's view exists.
     */
    fun handleUrlState(url: String) {
        with(GlideUtils) {
            binding.image.loadImage(url)
        }
    }

    override fun getTheme(): Int = StyleResources.ThemeOverlay_AppTheme_BottomSheetDialog

    override fun onDismiss(dialog: DialogInterface) {
        super.onDismiss(dialog)
        // Runs after every dismissal, whether from a button, a swipe or back, and always sends an
        // empty bundle under the tag key.
        setFragmentResult(GREETING_KZ_DIALOG_TAG, bundleOf())
    }

    override fun onStart() {
        super.onStart()
        // Skipping the collapsed state makes a downward drag dismiss the sheet instead of leaving
        // it half shown. This is a no-op when behavior is null.
        behavior?.skipCollapsed = true
        setupBottomSheet()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        with(binding) {
            laterButton.setDebouncedClickListener { dismiss() }
            moreButton.setDebouncedClickListener {
                // Dismissing after opening the route also triggers the fragment result posted in
                // onDismiss.
                requireContext().openGame("open/promo?id=1599")
                dismiss()
            }
        }

        observeData()
    }

    companion object {
        private const val GREETING_KZ_DIALOG_TAG = "GREETING_KZ_DIALOG_TAG"

        fun show(fragmentManager: FragmentManager) {
            // A fragment already registered under the tag makes this a no-op, so repeated calls
            // show at most one dialog.
            if (fragmentManager.findFragmentByTag(GREETING_KZ_DIALOG_TAG) != null) return
            GreetingKzDialog().show(fragmentManager, GREETING_KZ_DIALOG_TAG)
        }
    }
}
