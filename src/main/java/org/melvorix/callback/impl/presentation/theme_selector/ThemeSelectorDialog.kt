/*
 * A bottom sheet that lists call themes, lets the user pick one and passes the choice back through
 * fragment results on the parent fragment manager. The companion show stores the items and result
 * key in the argument delegates before showing. inject hands those items to a component taken from
 * the application's factory map, and that component supplies the view model factory. Once the view
 * exists, two lifecycle-bound collectors push UI state into the adapter and turn click events into
 * a result plus dismissal.
 */
package org.melvorix.callback.impl.presentation.theme_selector

import android.os.Bundle
import android.view.View
import androidx.core.os.bundleOf
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.viewModels
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.flowWithLifecycle
import androidx.lifecycle.lifecycleScope
import javax.inject.Inject
import kotlinx.coroutines.launch
import arguments.ListArgument
import arguments.StringArgument
import org.melvorix.callback.impl.R
import org.melvorix.callback.impl.databinding.DialogThemeSelectorBinding
import org.melvorix.callback.impl.di.ThemeSelectorComponentBuilder
import org.melvorix.callback.impl.domain.model.CallThemeModel
import org.melvorix.callback.impl.presentation.theme_selector.adapter.ThemeSelectorAdapter
import org.melvorix.callback.impl.presentation.theme_selector.model.ThemeSelectorEvent
import org.melvorix.callback.impl.presentation.theme_selector.model.ThemeSelectorUiState
import org.melvorix.ui_common.moxy.dialogs.BaseBottomSheetDialogFragment
import org.melvorix.ui_common.viewcomponents.viewBinding
import di.ComponentFactory
import di.ComponentProvider
import provider.DependencyProvider

class ThemeSelectorDialog : BaseBottomSheetDialogFragment<DialogThemeSelectorBinding>() {

    override fun getLayoutId(): Int = R.id.themeSelectorDialog

    @Inject
    lateinit var viewModelFactory: ViewModelProvider.Factory

    override val binding by viewBinding(DialogThemeSelectorBinding::inflate)

    /**
     * Clicks in the list go straight to the view model, which answers with events collected in
     * observeData rather than acting in the dialog directly.
     */
    private val adapter by lazy { ThemeSelectorAdapter(viewModel::onClickedCallTheme) }

    private val viewModel by viewModels<ThemeSelectorViewModel> { viewModelFactory }

    /**
     * Filled only by show through showItems; inject reads it, so the dialog must be opened through
     * show for the component to receive a list.
     */
    private var items: List<CallThemeModel> by ListArgument(EXTRA_ITEMS_KEY)

    private var resultKey by StringArgument(BUNDLE_RESULT_KEY)

    override fun getBackgroundAttr(): Int = R.attr.contentBackground

    override fun initViews() {
        super.initViews()
        binding.recyclerView.run {
            adapter = this@ThemeSelectorDialog.adapter
        }
    }

    private fun handleEvent(event: ThemeSelectorEvent) {
        when (event) {
            ThemeSelectorEvent.Empty -> Unit
            is ThemeSelectorEvent.ThemeClicked -> {
                // The result key serves both as the request key and as the bundle entry key, so
                // the listener must read the model under the same key it registered.
                parentFragmentManager.setFragmentResult(
                    resultKey,
                    bundleOf(resultKey to event.callThemeModel)
                )
                // The view model is notified only after the result is delivered, and the dialog is
                // dismissed last.
                viewModel.handleSelectEvent()
                dismiss()
            }
        }
    }

    private fun handleUiState(uiState: ThemeSelectorUiState) {
        adapter.update(uiState.items)
    }

    private fun observeData() {
        viewLifecycleOwner.lifecycleScope.launch {
            // Collection runs only while the view lifecycle is at least STARTED and restarts when
            // it returns there; scoping to viewLifecycleOwner ends it when the view is destroyed.
            viewModel
                .event
                .flowWithLifecycle(viewLifecycleOwner.lifecycle, Lifecycle.State.STARTED)
                .collect(::handleEvent)
        }
        viewLifecycleOwner.lifecycleScope.launch {
            viewModel
                .uiState
                .flowWithLifecycle(viewLifecycleOwner.lifecycle, Lifecycle.State.STARTED)
                .collect(::handleUiState)
        }
    }

    // Looks up the component factory registered in the application and injects this dialog.
    override fun inject() {
        val application = requireActivity().application
        val componentProvider = application as? ComponentProvider
        if (componentProvider != null) {
            // The cast is unchecked, and a missing map entry gives null, which falls through to
            // the exception below.
            val dependencyProvider = componentProvider
                .componentFactories()[ThemeSelectorComponentBuilder::class.java] as DependencyProvider<ComponentFactory>?
            val componentFactory = dependencyProvider?.get()
            val builder = componentFactory as? ThemeSelectorComponentBuilder
            if (builder != null) {
                // Builds the component with the stored items and injects viewModelFactory, which
                // the viewModels delegate needs on first access.
                builder.create(items).inject(this)
                return
            }
        }
        throw IllegalStateException("Cannot create dependency ${ThemeSelectorComponentBuilder::class.java}")
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        observeData()
    }

    private fun showItems(items: List<CallThemeModel>) {
        this.items = items
    }

    private fun storeResultKey(resultKey: String) {
        this.resultKey = resultKey
    }

    companion object {
        private const val EXTRA_ITEMS_KEY = "BUNDLE_THEME_ITEMS"
        private const val BUNDLE_RESULT_KEY = "BUNDLE_RESULT_KEY"

        fun show(
            fragmentManager: FragmentManager,
            resultKey: String,
            items: List<CallThemeModel>,
        ) {
            val tag = ThemeSelectorDialog::class.simpleName
            // The tag check stops a second dialog from opening while one is already attached under
            // the same tag; in that case the new items and key are dropped.
            if (fragmentManager.findFragmentByTag(tag) == null) {
                val dialog = ThemeSelectorDialog()
                // Items and result key are stored before show so that they are in place when
                // injection and the result callback read them.
                dialog.showItems(items)
                dialog.storeResultKey(resultKey)
                dialog.show(fragmentManager, tag)
            }
        }
    }
}
