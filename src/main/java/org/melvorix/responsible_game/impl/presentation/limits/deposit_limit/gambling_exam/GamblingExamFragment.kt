/*
 * Shows a gambling exam screen: a list of questions the user answers, a send button, and dialogs
 * or snackbars driven by a view model. Dependencies come from a component found on the
 * application, and the view model is then built lazily through a factory that uses the component
 * host. The view passes clicks and answers to the view model and collects four of its flows while
 * the view is at least started: progress, items, send-button state and one-off events. Message
 * events open an info dialog, and its confirmation comes back under a fixed request key and is
 * passed on to the view model.
 */
package org.melvorix.responsible_game.impl.presentation.limits.deposit_limit.gambling_exam

import android.os.Bundle
import androidx.core.view.isVisible
import androidx.fragment.app.viewModels
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.flowWithLifecycle
import androidx.lifecycle.lifecycleScope
import di.ComponentProvider
import di.FragmentUtils
import dialogs.setDialogResultListener
import javax.inject.Inject
import kotlinx.coroutines.launch
import org.melvorix.responsible_game.impl.presentation.limits.adapter.gambling_test.GamblingTestAdapter
import org.melvorix.responsible_game_impl.R
import org.melvorix.responsible_game_impl.databinding.FragmentGamblingExamBinding
import org.melvorix.ui_common.fragment.BaseFragment
import org.melvorix.ui_common.snackbar.SnackbarManager
import org.melvorix.ui_common.viewcomponents.viewBinding
import org.melvorix.ui_common.viewmodel.core.ComponentViewModelFactory
import org.melvorix.uikit.components.dialog.AlertType
import org.melvorix.uikit.components.dialog.DialogFields
import org.melvorix.uikit.components.dialog.DialogManager
import org.melvorix.uikit.components.snackbar.SnackBarType
import org.melvorix.uikit.components.snackbar.SnackbarModel
import org.melvorix.uikit.utils.debounce.setDebouncedOnClickListener
import responsiblegame.GamblingExamComponent
import responsiblegame.GamblingExamDependencies
import resources.R as MessagesR

class GamblingExamFragment : BaseFragment(R.layout.fragment_gambling_exam) {

    @Inject
    lateinit var viewModelFactory: GamblingExamComponent.Factory

    @Inject
    lateinit var actionDialogManager: DialogManager

    @Inject
    lateinit var snackbarManager: SnackbarManager

    override fun onInitView(savedInstanceState: Bundle?) {
        binding.recyclerView.adapter = adapter
        binding.buttonSend.setDebouncedOnClickListener { viewModel.onSendClicked() }
        binding.toolbar.setNavigationOnClickListener { viewModel.onBackClicked() }
        // The listener uses the same key as every message dialog, so confirming either kind of
        // message calls onDialogConfirmed.
        setDialogResultListener(EVENT_DIALOG_REQUEST_KEY) {
            viewModel.onDialogConfirmed()
        }
    }

    /**
     * Throws unless the application is a ComponentProvider and the entry registered for
     * GamblingExamDependencies has that type, so the fragment cannot start without this
     * registration.
     */
    override fun inject() {
        val application = requireActivity().application
        val componentProvider = application as? ComponentProvider
        if (componentProvider != null) {
            val dependencies = componentProvider.dependencies[GamblingExamDependencies::class.java]?.get()
            val factory = dependencies as? GamblingExamDependencies
            if (factory != null) {
                factory.create(FragmentUtils.findComponentHost(this)).inject(this)
                return
            }
        }
        throw IllegalStateException("Cannot create dependency ${GamblingExamDependencies::class.java}")
    }

    override fun onObserveData() {
        // Each flow gets its own coroutine on the view lifecycle scope, and flowWithLifecycle
        // cancels collection below STARTED and restarts it when the view is started again, so the
        // view is updated only while it is visible.
        viewLifecycleOwner.lifecycleScope.launch {
            viewModel
                .progressFlow
                .flowWithLifecycle(viewLifecycleOwner.lifecycle, Lifecycle.State.STARTED)
                .collect { setProgressVisible(it) }
        }

        viewLifecycleOwner.lifecycleScope.launch {
            viewModel
                .itemsFlow
                .flowWithLifecycle(viewLifecycleOwner.lifecycle, Lifecycle.State.STARTED)
                .collect { adapter.submitList(it) }
        }

        viewLifecycleOwner.lifecycleScope.launch {
            viewModel
                .sendEnabledFlow
                .flowWithLifecycle(viewLifecycleOwner.lifecycle, Lifecycle.State.STARTED)
                .collect { setSendEnabled(it) }
        }

        viewLifecycleOwner.lifecycleScope.launch {
            viewModel
                .eventFlow
                .flowWithLifecycle(viewLifecycleOwner.lifecycle, Lifecycle.State.STARTED)
                .collect {
                    // ShowMessage and ShowInfoMessage both open the same info dialog with the
                    // event's text, while ShowErrorSnackbar always shows the generic error text.
                    when (it) {
                        is GamblingExamViewModel.Event.ShowErrorSnackbar -> showErrorSnackbar()
                        is GamblingExamViewModel.Event.ShowMessage -> showMessageDialog(message = it.message)
                        is GamblingExamViewModel.Event.ShowInfoMessage -> showMessageDialog(message = it.message)
                    }
                }
        }
    }

    private fun setProgressVisible(visible: Boolean) {
        binding.progress.root.isVisible = visible
    }

    private fun setSendEnabled(enabled: Boolean) {
        binding.buttonSend.isEnabled = enabled
    }

    private fun showMessageDialog(message: String) {
        actionDialogManager.showDialog(
            DialogFields(
                title = getString(MessagesR.string.attention),
                message = message,
                positiveButtonText = getString(MessagesR.string.ok_new),
                requestKey = EVENT_DIALOG_REQUEST_KEY,
                alertType = AlertType.INFO
            ),
            childFragmentManager
        )
    }

    private fun showErrorSnackbar() {
        snackbarManager.show(
            model = SnackbarModel(
                type = SnackBarType.Error,
                title = getString(MessagesR.string.something_went_wrong)
            ),
            fragment = this
        )
    }

    /**
     * viewModels keeps one instance per fragment, so the factory lambda runs only on first access,
     * and viewModelFactory has to be injected before then.
     */
    private val viewModel: GamblingExamViewModel by viewModels {
        ComponentViewModelFactory(FragmentUtils.findComponentHost(this), viewModelFactory)
    }

    private val binding by viewBinding(FragmentGamblingExamBinding::bind)

    /**
     * Created on first use in onInitView; each answer callback goes to viewModel.questionAnswered.
     */
    private val adapter by lazy {
        GamblingTestAdapter(
            answered = viewModel::questionAnswered,
        )
    }

    override fun onDestroyView() {
        // The adapter outlives the view; detached so it lets the destroyed list go.
        binding.recyclerView.adapter = null
        super.onDestroyView()
    }

    companion object {
        /**
         * One key shared by the dialog request and its result listener.
         */
        private const val EVENT_DIALOG_REQUEST_KEY = "EVENT_DIALOG_REQUEST_KEY"
    }
}
