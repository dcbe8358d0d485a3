/*
 * Shows a bottom sheet where the user picks hours, minutes and, when the view model allows it, a
 * time frame, using number pickers. Picker changes go to TimePickerViewModel, and the dialog
 * renders the model's flows back onto the pickers. When the view model emits an action, the dialog
 * either dismisses or posts a fragment result under the request key from its arguments and then
 * dismisses. The system 12/24-hour setting is passed in at view creation and again on every
 * resume.
 */
package org.melvorix.themesettings.impl.presentation.timepicker

import android.os.Bundle
import android.text.format.DateFormat
import android.view.View
import androidx.core.os.bundleOf
import androidx.core.view.isVisible
import androidx.fragment.app.setFragmentResult
import androidx.fragment.app.viewModels
import androidx.lifecycle.ViewModelProvider
import component.TimePickerComponentFactory
import arguments.StringArgument
import di.ComponentProvider
import javax.inject.Inject
import org.melvorix.themesettings.impl.R
import org.melvorix.themesettings.impl.databinding.DialogTimePickerBinding
import org.melvorix.themesettings.impl.presentation.timepicker.model.TimePickerAction
import org.melvorix.ui_common.moxy.dialogs.BaseBottomSheetDialogFragment
import org.melvorix.ui_common.utils.observeWithLifecycle
import org.melvorix.ui_common.viewcomponents.viewBinding
import org.melvorix.uikit.utils.debounce.setSafeOnClickListener

class TimePickerBottomDialog : BaseBottomSheetDialogFragment<DialogTimePickerBinding>() {

    override val binding: DialogTimePickerBinding by viewBinding(DialogTimePickerBinding::inflate)

    @Inject
    lateinit var viewModelFactory: ViewModelProvider.Factory
    private val viewModel: TimePickerViewModel by viewModels { viewModelFactory }

    /**
     * Read from the arguments, it serves as the fragment result key, and the value
     * TIME_PICKER_ON_DIALOG_KEY also selects the component configuration in injectDependencies.
     */
    private var requestKey: String by StringArgument(TIME_PICKER_REQUEST_KEY)
    private var titleText: String by StringArgument(TITLE_KEY)

    override val rootViewId: Int
        get() = R.id.root

    override val dialogTitle: String
        get() = titleText

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        initData()
        initPickers()
    }

    /**
     * Dismiss closes without posting a result, so a listener on requestKey receives nothing; the
     * other two actions post a bundle first.
     */
    private fun handleAction(action: TimePickerAction) {
        when (action) {
            TimePickerAction.Dismiss -> dismiss()
            TimePickerAction.NeutralButton -> sendNeutralResult()
            is TimePickerAction.ItemClicked -> sendItemResult(action)
        }
    }

    /**
     * The item is sent as its enum ordinal, so the receiver must decode it with the same enum
     * order, and reordering the entries changes what an index means.
     */
    private fun sendItemResult(action: TimePickerAction.ItemClicked) {
        val result = bundleOf(
            BOTTOM_SHEET_RESULT to BottomSheetResult.ITEM_CLICKED,
            BOTTOM_SHEET_ITEM_INDEX to action.item.ordinal
        )
        setFragmentResult(requestKey, result)
        dismiss()
    }

    private fun sendNeutralResult() {
        val result = bundleOf(
            BOTTOM_SHEET_RESULT to BottomSheetResult.NEUTRAL_BUTTON
        )
        setFragmentResult(requestKey, result)
        dismiss()
    }

    /**
     * Every collector is bound to viewLifecycleOwner, so binding is touched only while the view
     * exists.
     */
    private fun initData() = with(viewModel) {
        initialize(is24HourFormat())
        timeFrameVisibleFlow().observeWithLifecycle(viewLifecycleOwner) {
            binding.timeFramePicker.isVisible = it
        }
        hoursPickerFlow().observeWithLifecycle(viewLifecycleOwner) {
            binding.hoursPicker.setup(it)
        }
        minutesPickerFlow().observeWithLifecycle(viewLifecycleOwner) {
            binding.minutesPicker.setup(it)
        }
        timeFramePickerFlow().observeWithLifecycle(viewLifecycleOwner) {
            binding.timeFramePicker.setup(it)
        }
        hoursValueFlow().observeWithLifecycle(viewLifecycleOwner) {
            binding.hoursPicker.value = it
        }
        minutesValueFlow().observeWithLifecycle(viewLifecycleOwner) {
            binding.minutesPicker.value = it
        }
        timeFrameValueFlow().observeWithLifecycle(viewLifecycleOwner) {
            binding.timeFramePicker.value = it
        }
        // Actions go to handleAction, which turns them into results or a dismissal.
        actionFlow().observeWithLifecycle(viewLifecycleOwner, action = ::handleAction)
    }

    private fun initPickers() = with(binding) {
        // Each listener forwards only the new value and ignores the picker and the old value.
        hoursPicker.setOnValueChangedListener { _, _, newVal -> viewModel.onHoursSelected(newVal) }
        minutesPicker.setOnValueChangedListener { _, _, newVal -> viewModel.onMinutesSelected(newVal) }
        timeFramePicker.setOnValueChangedListener { _, _, newVal -> viewModel.onTimeFrameSelected(newVal) }
        // The format is read again at click time, so confirmation uses the current system setting.
        btnConfirm.setSafeOnClickListener { viewModel.onConfirmClicked(is24HourFormat()) }
        btnCancel.setSafeOnClickListener { dismiss() }
    }

    override val contentBackgroundAttr: Int
        get() = common.R.attr.contentBackground

    /**
     * Gets the factory from the application's dependency map; if the application is not a
     * ComponentProvider, or the entry is missing or has the wrong type, it throws
     * IllegalStateException.
     */
    override fun injectDependencies() {
        val application = requireActivity().application
        val componentProvider = application as? ComponentProvider
        if (componentProvider != null) {
            val provider = componentProvider.dependencies[TimePickerComponentFactory::class.java]
            val factory = provider?.get()
            val componentFactory = factory as? TimePickerComponentFactory
            if (componentFactory != null) {
                // The flag is true only when the request key equals TIME_PICKER_ON_DIALOG_KEY.
                componentFactory.create(requestKey == TIME_PICKER_ON_DIALOG_KEY).inject(this)
                return
            }
        }
        throw IllegalStateException("Cannot create dependency ${TimePickerComponentFactory::class.java}")
    }

    /**
     * Re-sends the format because the system clock setting can change while the dialog is in the
     * background.
     */
    override fun onResume() {
        super.onResume()
        viewModel.updateTimeFormat(is24HourFormat())
    }

    /**
     * Reads through the binding's context, so it needs the view to exist, which holds in
     * onViewCreated, onResume and the click callback.
     */
    private fun is24HourFormat(): Boolean {
        return DateFormat.is24HourFormat(binding.neutralButton.context)
    }

    companion object {
        private const val TIME_PICKER_REQUEST_KEY = "TIME_PICKER_REQUEST_KEY"
        private const val TITLE_KEY = "TITLE_KEY"
        private const val TIME_PICKER_ON_DIALOG_KEY = "TIME_PICKER_ON_DIALOG_KEY"
        private const val BOTTOM_SHEET_RESULT = "BOTTOM_SHEET_RESULT"
        private const val BOTTOM_SHEET_ITEM_INDEX = "BOTTOM_SHEET_ITEM_INDEX"
    }
}
