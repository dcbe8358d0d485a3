/*
 * Shows the registration form as a list whose rows are driven by a delegation adapter. Each row
 * model (text, phone, picker, gender, checkbox, agreement, password requirements, politically
 * exposed person, social) has its own delegate. A delegate inflates a binding and attaches
 * listeners once, when the holder is created, then copies the current model into the views in
 * `bind`. Listeners read `item` when the event fires, so a recycled holder reports the row it
 * shows now. Typed text goes out only while the field has focus, and `showValue` leaves a focused
 * field alone, so refreshing rows from state is not reported back as user input.
 */
package org.melvorix.registration.impl.presentation.registration.adapters.registration_fields

import android.text.InputType
import android.widget.TextView
import androidx.core.view.isVisible
import androidx.core.widget.doAfterTextChanged
import com.google.android.material.color.MaterialColors
import com.hannesdorfmann.adapterdelegates4.dsl.adapterDelegateViewBinding
import com.melvorix.social.core.SocialAuthData
import org.melvorix.authorization.impl.login.ui.showSocialButtons
import org.melvorix.registration.impl.databinding.RegistrationCheckBoxItemBinding
import org.melvorix.registration.impl.databinding.RegistrationGenderItemBinding
import org.melvorix.registration.impl.databinding.RegistrationPasswordRequirementsItemBinding
import org.melvorix.registration.impl.databinding.RegistrationPhoneFieldItemBinding
import org.melvorix.registration.impl.databinding.RegistrationSocialFieldItemBinding
import org.melvorix.registration.impl.databinding.RegistrationTextFieldItemBinding
import org.melvorix.registration.impl.domain.models.RegistrationFieldType
import org.melvorix.registration.impl.presentation.registration.adapters.registration_fields.models.AgreementFieldUiModel
import org.melvorix.registration.impl.presentation.registration.adapters.registration_fields.models.CheckBoxFieldUiModel
import org.melvorix.registration.impl.presentation.registration.adapters.registration_fields.models.GenderFieldUiModel
import org.melvorix.registration.impl.presentation.registration.adapters.registration_fields.models.GenderType
import org.melvorix.registration.impl.presentation.registration.adapters.registration_fields.models.PasswordRequirementsUiModel
import org.melvorix.registration.impl.presentation.registration.adapters.registration_fields.models.PhoneFieldUiModel
import org.melvorix.registration.impl.presentation.registration.adapters.registration_fields.models.PoliticalExposedPersonUiModel
import org.melvorix.registration.impl.presentation.registration.adapters.registration_fields.models.SocialFieldUiModel
import org.melvorix.registration.impl.presentation.registration.adapters.registration_fields.models.TextFieldUiModel
import org.melvorix.registration.impl.presentation.registration.adapters.registration_fields.models.TextPickerTextFieldUiModel
import org.melvorix.ui_common.viewcomponents.recycler.adapters.AdapterItem
import org.melvorix.ui_common.viewcomponents.recycler.adapters.DelegationAdapter
import org.melvorix.uikit.components.textfield.TextField
import org.melvorix.uikit.utils.debounce.setDebouncedOnClickListener

/**
 * The rows of the registration form; each row hands the user's input to its callback.
 */
class RegistrationFieldsAdapter(
    onUserInput: (String, RegistrationFieldType) -> Unit,
    onTextPickerFieldClick: (TextPickerTextFieldUiModel) -> Unit,
    onPhoneCodeClick: () -> Unit,
    onGenderClick: (GenderType) -> Unit,
    onCheckBoxFieldClick: (RegistrationFieldType) -> Unit,
    onAgreementFieldClick: (AgreementFieldUiModel) -> Unit,
    onPasswordRequirementsBlockClick: () -> Unit,
    onPoliticalExposedPersonClick: (Boolean) -> Unit,
    onPoliticalExposedPersonInfoClick: () -> Unit,
    onSocialClick: (SocialAuthData) -> Unit,
) : DelegationAdapter() {

    init {
        // Each model class gets one delegate. The agreement delegate also takes
        // `onCheckBoxFieldClick`, so ticking an agreement's box goes through the same callback as
        // a plain checkbox, while tapping its text calls `onAgreementFieldClick`.
        delegatesManager
            .addDelegate(textFieldDelegate(onUserInput))
            .addDelegate(phoneFieldDelegate(onUserInput, onPhoneCodeClick))
            .addDelegate(textPickerFieldDelegate(onTextPickerFieldClick))
            .addDelegate(genderFieldDelegate(onGenderClick))
            .addDelegate(checkBoxFieldDelegate(onCheckBoxFieldClick))
            .addDelegate(agreementFieldDelegate(onCheckBoxFieldClick, onAgreementFieldClick))
            .addDelegate(passwordRequirementsDelegate(onPasswordRequirementsBlockClick))
            .addDelegate(politicalExposedPersonDelegate(onPoliticalExposedPersonClick, onPoliticalExposedPersonInfoClick))
            .addDelegate(socialFieldDelegate(onSocialClick))
    }
}

/** Writes [value] unless the user is typing in the field, whose text is then the newer one. */
private fun TextField.showValue(value: String) {
    // If the user has typed "abc" and the state still holds "ab", the focused field keeps "abc".
    // Skipping equal text avoids calling `setText` for no change.
    if (!editText.hasFocus() && editText.text?.toString() != value) setText(value)
}

/**
 * An empty error hides the view, and any other text shows it.
 */
private fun TextView.showError(error: String) {
    text = error
    isVisible = error.isNotEmpty()
}

private fun textFieldDelegate(onUserInput: (String, RegistrationFieldType) -> Unit) =
    adapterDelegateViewBinding<TextFieldUiModel, AdapterItem, RegistrationTextFieldItemBinding>(
        { inflater, parent -> RegistrationTextFieldItemBinding.inflate(inflater, parent, false) }
    ) {
        // This is registered once per holder, so it reads `item.fieldType` when the text changes.
        // The focus check drops changes made by `setText` while the field is unfocused, as in
        // `showValue`.
        binding.textField.editText.doAfterTextChanged { text ->
            if (binding.textField.editText.hasFocus()) onUserInput(text?.toString().orEmpty(), item.fieldType)
        }
        bind {
            binding.textField.setHint(item.hint)
            // The input type is set on every bind because one holder can be reused for password
            // and non-password rows.
            binding.textField.editText.inputType = if (item.isPassword) {
                InputType.TYPE_CLASS_TEXT or InputType.TYPE_TEXT_VARIATION_PASSWORD
            } else {
                InputType.TYPE_CLASS_TEXT
            }
            binding.textField.showValue(item.value)
            binding.textField.setErrorText(item.error)
        }
    }

private fun phoneFieldDelegate(onUserInput: (String, RegistrationFieldType) -> Unit, onPhoneCodeClick: () -> Unit) =
    adapterDelegateViewBinding<PhoneFieldUiModel, AdapterItem, RegistrationPhoneFieldItemBinding>(
        { inflater, parent -> RegistrationPhoneFieldItemBinding.inflate(inflater, parent, false) }
    ) {
        // The code field takes no focus, so a tap runs the click listener and calls
        // `onPhoneCodeClick` without opening a keyboard. Its text comes only from
        // `item.phoneCode`.
        binding.phoneCode.editText.isFocusable = false
        binding.phoneCode.editText.setDebouncedOnClickListener { onPhoneCodeClick() }
        binding.phoneNumber.editText.inputType = InputType.TYPE_CLASS_PHONE
        // This is the same focus-gated forwarding as the text field, with the number's text sent
        // under the phone item's `fieldType`.
        binding.phoneNumber.editText.doAfterTextChanged { text ->
            if (binding.phoneNumber.editText.hasFocus()) onUserInput(text?.toString().orEmpty(), item.fieldType)
        }
        bind {
            // This is set on every bind, since the code field cannot be typed into and so never
            // holds newer text than the item.
            binding.phoneCode.setText(item.phoneCode)
            binding.phoneNumber.setHint(item.hint)
            binding.phoneNumber.showValue(item.phoneBody)
            binding.phoneNumber.setErrorText(item.error)
        }
    }

private fun textPickerFieldDelegate(onClick: (TextPickerTextFieldUiModel) -> Unit) =
    adapterDelegateViewBinding<TextPickerTextFieldUiModel, AdapterItem, RegistrationTextFieldItemBinding>(
        { inflater, parent -> RegistrationTextFieldItemBinding.inflate(inflater, parent, false) }
    ) {
        // Picker fields are read-only. A tap passes the whole model to `onClick`, and the chosen
        // value comes back through `item.value`.
        binding.textField.editText.isFocusable = false
        binding.textField.editText.setDebouncedOnClickListener { onClick(item) }
        bind {
            binding.textField.setHint(item.hint)
            // There is no focus guard here, unlike `showValue`, because the field never takes
            // focus.
            binding.textField.setText(item.value)
            binding.textField.setErrorText(item.error)
        }
    }

private fun genderFieldDelegate(onGenderClick: (GenderType) -> Unit) =
    adapterDelegateViewBinding<GenderFieldUiModel, AdapterItem, RegistrationGenderItemBinding>(
        { inflater, parent -> RegistrationGenderItemBinding.inflate(inflater, parent, false) }
    ) {
        // Clicks report only the chosen type. The checked state shown is rebuilt in `bind` from
        // `item.selected`.
        binding.male.setOnClickListener { onGenderClick(GenderType.MALE) }
        binding.female.setOnClickListener { onGenderClick(GenderType.FEMALE) }
        bind {
            // Any `selected` other than MALE or FEMALE leaves both unchecked.
            binding.male.isChecked = item.selected == GenderType.MALE
            binding.female.isChecked = item.selected == GenderType.FEMALE
            binding.error.showError(item.error)
        }
    }

private fun checkBoxFieldDelegate(onCheckBoxFieldClick: (RegistrationFieldType) -> Unit) =
    adapterDelegateViewBinding<CheckBoxFieldUiModel, AdapterItem, RegistrationCheckBoxItemBinding>(
        { inflater, parent -> RegistrationCheckBoxItemBinding.inflate(inflater, parent, false) }
    ) {
        // The click sends only the field type. The new checked state arrives through the next bind
        // of `item.checked`.
        binding.checkBox.setOnClickListener { onCheckBoxFieldClick(item.fieldType) }
        bind {
            binding.checkBox.isChecked = item.checked
            binding.text.text = item.text
            binding.error.showError(item.error)
        }
    }

private fun agreementFieldDelegate(
    onCheckBoxFieldClick: (RegistrationFieldType) -> Unit,
    onAgreementFieldClick: (AgreementFieldUiModel) -> Unit,
) = adapterDelegateViewBinding<AgreementFieldUiModel, AdapterItem, RegistrationCheckBoxItemBinding>(
    { inflater, parent -> RegistrationCheckBoxItemBinding.inflate(inflater, parent, false) }
) {
    // The box and the text have separate targets: the box reports the field type, and the text
    // hands over the whole agreement model.
    binding.checkBox.setOnClickListener { onCheckBoxFieldClick(item.fieldType) }
    binding.text.setDebouncedOnClickListener { onAgreementFieldClick(item) }
    bind {
        binding.checkBox.isChecked = item.checked
        binding.text.text = item.text
        binding.error.showError(item.error)
    }
}

private fun passwordRequirementsDelegate(onClick: () -> Unit) =
    adapterDelegateViewBinding<PasswordRequirementsUiModel, AdapterItem, RegistrationPasswordRequirementsItemBinding>(
        { inflater, parent -> RegistrationPasswordRequirementsItemBinding.inflate(inflater, parent, false) }
    ) {
        // A tap anywhere on the block calls `onClick`. Whether the list is shown comes back as
        // `item.expanded`.
        binding.root.setOnClickListener { onClick() }
        bind {
            binding.title.text = item.title
            // Each requirement becomes a bulleted line, for example ["8 chars", "a digit"] gives
            // "• 8 chars\n• a digit".
            binding.requirements.text = item.requirements.joinToString("\n") { "• $it" }
            binding.requirements.isVisible = item.expanded
            // The color is a theme attribute resolved from the root view: `colorError` when
            // `item.isError` is set, and `colorOnSurface` otherwise.
            binding.requirements.setTextColor(
                MaterialColors.getColor(binding.root, if (item.isError) com.google.android.material.R.attr.colorError else com.google.android.material.R.attr.colorOnSurface)
            )
        }
    }

private fun politicalExposedPersonDelegate(onClick: (Boolean) -> Unit, onInfoClick: () -> Unit) =
    adapterDelegateViewBinding<PoliticalExposedPersonUiModel, AdapterItem, RegistrationCheckBoxItemBinding>(
        { inflater, parent -> RegistrationCheckBoxItemBinding.inflate(inflater, parent, false) }
    ) {
        // This row shares the checkbox layout but shows the info button. Holders created here are
        // bound only to this model type, so it is set once and not reset in `bind`.
        binding.info.isVisible = true
        // Unlike the other checkbox rows, this one reports the box's checked state as read at
        // click time, not the field type.
        binding.checkBox.setOnClickListener { onClick(binding.checkBox.isChecked) }
        binding.info.setDebouncedOnClickListener { onInfoClick() }
        bind {
            binding.checkBox.isChecked = item.checked
            binding.text.text = item.text
            binding.error.showError(item.error)
        }
    }

private fun socialFieldDelegate(onSocialClick: (SocialAuthData) -> Unit) =
    adapterDelegateViewBinding<SocialFieldUiModel, AdapterItem, RegistrationSocialFieldItemBinding>(
        { inflater, parent -> RegistrationSocialFieldItemBinding.inflate(inflater, parent, false) }
    ) {
        // The social buttons are built once per holder with `onSocialClick`. Only the title
        // changes with the item.
        binding.socialContainer.showSocialButtons(onSocialClick)
        bind {
            binding.title.text = item.title
        }
    }
