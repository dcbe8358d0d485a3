/*
 * Shows a bottom-sheet settings menu for a game screen, filled with rows from a view model, and
 * reacts to the view model's one-off events. The companion's show stores the params on the
 * fragment before showing it, and inject reads them back to build the dependency component that
 * supplies the injected fields. After the view is created, two collectors tied to the view's
 * lifecycle feed the action list to the adapter and turn events into dismissal, navigation to
 * markets settings or a snackbar.
 */
package org.melvorix.sportgame.impl.action_menu.presentation

import android.os.Bundle
import android.view.View
import androidx.core.content.ContextCompat
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.viewModels
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.flowWithLifecycle
import androidx.lifecycle.lifecycleScope
import javax.inject.Inject
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import actionmenu.ActionMenuComponentFactory
import arguments.ArgumentDelegate
import org.melvorix.sportgame.impl.action_menu.presentation.ActionMenuViewModel.Event
import org.melvorix.sportgame.impl.action_menu.presentation.adapter.ActionMenuAdapter
import org.melvorix.sportgame.impl.databinding.DialogActionMenuBinding
import org.melvorix.ui_common.moxy.dialogs.BaseBottomSheetDialogFragment
import org.melvorix.ui_common.snackbar.SnackbarManager
import org.melvorix.ui_common.viewcomponents.viewBinding
import org.melvorix.ui_common.viewcomponents.recycler.decorators.DividerItemDecoration
import org.melvorix.uikit.components.snackbar.SnackBarType
import org.melvorix.uikit.components.snackbar.SnackbarModel
import di.ComponentProvider
import di.fragmentDependencies
import markets.MarketsSettingsScreenFactory
import sportgame.LayoutResources
import screen.screenContext
import common.AttrResources
import common.DrawableResources
import common.StringResources

class ActionMenuDialog : BaseBottomSheetDialogFragment<DialogActionMenuBinding>() {

    override val binding: DialogActionMenuBinding by viewBinding(DialogActionMenuBinding::inflate)

    @Inject
    lateinit var viewModelFactory: ViewModelProvider.Factory

    @Inject
    lateinit var marketsSettingsScreenFactory: MarketsSettingsScreenFactory

    @Inject
    lateinit var snackbarManager: SnackbarManager

    /**
     * The view model is created lazily with the injected factory, so nothing may touch it before
     * inject has run.
     */
    private val viewModel: ActionMenuViewModel by viewModels { viewModelFactory }

    override fun getLayoutId(): Int =
        LayoutResources.gameScreenActionMenuDialog

    override fun getTitle(): String =
        getString(StringResources.settings)

    override fun getBackgroundColorAttr(): Int =
        AttrResources.contentBackground

    /**
     * Read in inject to build the component, so it must be set before injection runs, as show
     * does.
     */
    private var params: ActionMenuDialogParams by ArgumentDelegate("params_key")

    /**
     * Lazy, so the view model is first resolved when the recycler is set up. Row clicks go
     * straight to onActionClicked.
     */
    private val actionAdapter: ActionMenuAdapter by lazy {
        ActionMenuAdapter(
            onActionClicked = viewModel::onActionClicked
        )
    }

    /**
     * Looks up a registered ActionMenuComponentFactory through the application. It throws if the
     * application is not a ComponentProvider, if no factory is registered, or if the registered
     * object has another type.
     */
    override fun inject() {
        val application = requireActivity().application
        val componentProvider = application as? ComponentProvider
        if (componentProvider != null) {
            val dependencies = componentProvider.dependencies[ActionMenuComponentFactory::class.java]?.get()
            val componentFactory = dependencies as? ActionMenuComponentFactory
            if (componentFactory != null) {
                componentFactory
                    .create(params, fragmentDependencies(this), screenContext(this))
                    .inject(this@ActionMenuDialog)
                return
            }
        }
        throw IllegalStateException("Cannot create dependency ${ActionMenuComponentFactory::class.java}")
    }

    override fun setupRecycler() {
        with(binding) {
            rvActions.adapter = actionAdapter
            // The divider is added only when the drawable resolves. A null drawable leaves the
            // list without decoration.
            ContextCompat.getDrawable(requireContext(), DrawableResources.divider_shape_base)
                ?.let { DividerItemDecoration(it) }
                ?.let { decoration ->
                    rvActions.addItemDecoration(
                        decoration,
                    )
                }
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        observeData()
    }

    private fun observeData() {
        // Collection runs only while the view is at least STARTED and restarts on return. Because
        // it is bound to the view lifecycle, it ends when the view is destroyed.
        viewModel.getActions()
            .flowWithLifecycle(viewLifecycleOwner.lifecycle, Lifecycle.State.STARTED)
            .onEach { actions -> actionAdapter.submitList(actions) }
            .launchIn(viewLifecycleOwner.lifecycleScope)

        // A ShowMessage event is shown only while the dialog has a window. The snackbar is
        // anchored to that window's decor view, so it appears over the sheet and not under it.
        viewModel.getEvents()
            .flowWithLifecycle(viewLifecycleOwner.lifecycle, Lifecycle.State.STARTED)
            .onEach { event ->
                when (event) {
                    Event.OpenMarketsSettings -> {
                        // The sheet closes first, and markets settings then opens through the
                        // parent fragment manager, the one that hosts this dialog.
                        dismiss()
                        marketsSettingsScreenFactory.openMarketsSettings(parentFragmentManager)
                    }

                    is Event.ShowMessage -> dialog?.window?.let { window ->
                        snackbarManager.show(
                            SnackbarModel(
                                type = SnackBarType.Info,
                                title = getString(event.messageRes),
                            ),
                            requireActivity(),
                            window.decorView
                        )
                    }

                    Event.Dismiss -> dismiss()
                }
            }.launchIn(viewLifecycleOwner.lifecycleScope)
    }

    companion object {

        /**
         * The simple class name serves as the tag both for the duplicate lookup and for show.
         */
        private val TAG: String = ActionMenuDialog::class.java.simpleName

        fun getTag(): String = TAG

        fun show(
            fragmentManager: FragmentManager,
            params: ActionMenuDialogParams,
        ) {
            // If a dialog with this tag is already attached, repeated calls return here without
            // stacking a second sheet.
            if (fragmentManager.findFragmentByTag(getTag()) != null) return

            val fragment = ActionMenuDialog()
            fragment.params = params
            fragment.show(fragmentManager, getTag())
        }
    }
}
