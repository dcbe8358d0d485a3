/*
 * Shows hour, minute and time-frame number pickers driven by a view model, and posts the user's
 * outcome to the caller through the fragment result API under the request key given to show. The
 * view model gets its factory from a component found on the application, so injection has to
 * happen before the view model is first read. onViewCreated initializes the view model with the
 * device's 24-hour setting and wires picker and button listeners. onObserveData binds each
 * view-model flow to one picker's visibility, configuration or value, and routes emitted actions
 * to handleAction, which posts a result and dismisses, or only dismisses.
 */
package org.melvorix.themesettings.impl.presentation.timepicker

import android.os.Bundle
import android.text.format.DateFormat
import android.view.View
import android.widget.NumberPicker
import androidx.core.os.bundleOf
import androidx.core.view.isVisible
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.setFragmentResult
import androidx.fragment.app.viewModels
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.flowWithLifecycle
import androidx.lifecycle.lifecycleScope
import arguments.StringArgument
import components.ComponentProvider
import di.TimePickerComponentFactory
import javax.inject.Inject
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.launch
import org.melvorix.themesettings.impl.databinding.BottomSheetTimePickerBinding
import org.melvorix.themesettings.impl.presentation.timepicker.model.TimePickerAction
import org.melvorix.ui_common.moxy.dialogs.BaseBottomSheetDialogFragment
import org.melvorix.ui_common.viewcomponents.viewBinding
import org.melvorix.uikit.components.bottomsheet.DesignSystemBottomSheet
import org.melvorix.uikit.utils.debounce.debounceAction
import org.melvorix.uikit.utils.debounce.finishDebouncedAction

class TimePickerBottomSheet : DesignSystemBottomSheet<BottomSheetTimePickerBinding>() {

    override val binding by viewBinding(BottomSheetTimePickerBinding::inflate)

    @Inject
    lateinit var viewModelFactory: ViewModelProvider.Factory

    /**
     * The factory is read lazily on first access, so touching viewModel before injectDependencies
     * has run fails on the uninitialized lateinit field.
     */
    private val viewModel: TimePickerViewModel by viewModels { viewModelFactory }

    /**
     * Both values must be assigned before they are first read; show assigns them right after
     * construction, before the sheet is shown.
     */
    private var requestKey: String by StringArgument("TIME_PICKER_REQUEST_KEY")
    private var title: String by StringArgument("TITLE_KEY")

    override fun injectDependencies() {
        val application = requireActivity().application
        val componentProvider = application as? ComponentProvider
        if (componentProvider != null) {
            val factoryProvider = componentProvider.dependencyProviders()[TimePickerComponentFactory::class.java]
            val factory = factoryProvider?.get()
            val timePickerComponentFactory = factory as? TimePickerComponentFactory
            if (timePickerComponentFactory != null) {
                // The component gets true only when the request key is exactly
                // "TIME_PICKER_ON_DIALOG_KEY"; any other key, for example a settings-screen key,
                // passes false.
                timePickerComponentFactory.create(requestKey == "TIME_PICKER_ON_DIALOG_KEY").inject(this)
                return
            }
        }
        // Reached when the application is not a ComponentProvider, no provider is registered for
        // the factory class, or the provider yields an object of another type.
        throw IllegalStateException("Cannot create dependency " + TimePickerComponentFactory::class.java)
    }

    override fun onObserveData() {
        viewModel.timeFrameVisibleFlow().collectWithLifecycle(viewLifecycleOwner, Lifecycle.State.STARTED) {
            // Setting through the property reference is the same as assigning isVisible, so the
            // time-frame picker is hidden when the flow emits false.
            binding.timePickerLayout.timeFramePicker::isVisible.set(it)
        }

        viewModel.hoursPickerFlow().collectWithLifecycle(viewLifecycleOwner, Lifecycle.State.STARTED) {
            binding.timePickerLayout.hoursPicker.setup(it)
        }

        viewModel.minutesPickerFlow().collectWithLifecycle(viewLifecycleOwner, Lifecycle.State.STARTED) {
            binding.timePickerLayout.minutesPicker.setup(it)
        }

        viewModel.timeFramePickerFlow().collectWithLifecycle(viewLifecycleOwner, Lifecycle.State.STARTED) {
            binding.timePickerLayout.timeFramePicker.setup(it)
        }

        viewModel.hoursValueFlow().collectWithLifecycle(viewLifecycleOwner, Lifecycle.State.STARTED) {
            binding.timePickerLayout.hoursPicker.value = it
        }

        viewModel.minutesValueFlow().collectWithLifecycle(viewLifecycleOwner, Lifecycle.State.STARTED) {
            binding.timePickerLayout.minutesPicker.value = it
        }

        viewModel.timeFrameValueFlow().collectWithLifecycle(viewLifecycleOwner, Lifecycle.State.STARTED) {
            binding.timePickerLayout.timeFramePicker.value = it
        }

        viewModel.actionFlow().collectWithLifecycle(viewLifecycleOwner, Lifecycle.State.STARTED) {
            it.handleAction()
        }
    }

    /** Collects the flow in the owner's scope while its lifecycle is at least [minActiveState]. */
    private fun <T> Flow<T>.collectWithLifecycle(
        lifecycleOwner: LifecycleOwner,
        minActiveState: Lifecycle.State,
        action: suspend (T) -> Unit
    ) {
        // Running in the view lifecycle owner's scope cancels collection when the view is
        // destroyed, and flowWithLifecycle stops the upstream below STARTED and restarts it on
        // return.
        lifecycleOwner.lifecycleScope.launch {
            flowWithLifecycle(lifecycleOwner.lifecycle, minActiveState).collect { action(it) }
        }
    }

    override fun onResume() {
        super.onResume()

        // The 24-hour setting is read again on every resume, so a change made while the sheet was
        // in the background reaches the view model.
        viewModel.updateTimeFormat(is24HourFormat())
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Initialization happens before the value-change listeners are attached below.
        viewModel.initialize(is24HourFormat())

        binding.header.setTitle(title)

        binding.timePickerLayout.hoursPicker.setOnValueChangedListener(::onHoursChanged)
        binding.timePickerLayout.minutesPicker.setOnValueChangedListener(::onMinutesChanged)
        binding.timePickerLayout.timeFramePicker.setOnValueChangedListener(::onTimeFrameChanged)

        binding.buttons.run {
            // The second button confirms and the first cancels.
            setSecondButtonClickListener(::onSecondButtonClick)
            setFirstButtonClickListener(::onFirstButtonClick)
        }
    }

    private fun onHoursChanged(numberPicker: NumberPicker, oldValue: Int, newValue: Int) {
        viewModel.onHoursSelected(newValue)
    }

    private fun onMinutesChanged(numberPicker: NumberPicker, oldValue: Int, newValue: Int) {
        viewModel.onMinutesSelected(newValue)
    }

    private fun onTimeFrameChanged(numberPicker: NumberPicker, oldValue: Int, newValue: Int) {
        viewModel.onTimeFrameSelected(newValue)
    }

    private fun onSecondButtonClick(view: View) {
        // The click runs through debounceAction, and finishDebouncedAction is called once the work
        // is done so later clicks are handled again.
        debounceAction {
            // Confirming does not dismiss here; the sheet closes only when the view model emits an
            // action that handleAction turns into a result or a dismissal.
            viewModel.onConfirmClicked(is24HourFormat())
            finishDebouncedAction()
            true
        }
    }

    private fun onFirstButtonClick(view: View) {
        debounceAction {
            dismiss()
            finishDebouncedAction()
            true
        }
    }

    private fun TimePickerAction.handleAction() {
        when (this) {
            is TimePickerAction.ItemClicked -> sendItemClickedResult(this)

            TimePickerAction.NeutralButton -> sendNeutralResult()

            TimePickerAction.Dismiss -> dismiss()
        }
    }

    private fun is24HourFormat() = DateFormat.is24HourFormat(binding.root.context)

    /**
     * The index is the enum ordinal of the clicked item, so the receiver has to map it back using
     * the same enum order.
     */
    private fun sendItemClickedResult(action: TimePickerAction.ItemClicked) {
        setFragmentResult(
            requestKey,
            bundleOf(
                "BOTTOM_SHEET_RESULT" to BaseBottomSheetDialogFragment.BottomSheetResult.ITEM_CLICKED,
                "BOTTOM_SHEET_ITEM_INDEX" to action.item.ordinal,
            )
        )
        dismiss()
    }

    /**
     * The neutral result carries only the result type and no item index.
     */
    private fun sendNeutralResult() {
        setFragmentResult(
            requestKey,
            bundleOf("BOTTOM_SHEET_RESULT" to BaseBottomSheetDialogFragment.BottomSheetResult.NEUTRAL_BUTTON)
        )
        dismiss()
    }

    companion object {

        fun show(
            fragmentManager: FragmentManager,
            requestKey: String,
            title: String
        ) {
            TimePickerBottomSheet().apply {
                this.requestKey = requestKey
                this.title = title
            }.show(fragmentManager, TimePickerBottomSheet::class.simpleName)
        }
    }
}
