package org.melvorix.password.impl.presentation

import android.text.Editable
import android.text.TextWatcher
import androidx.fragment.app.viewModels

/** Hands every edit of the password field, as the whole text, to the screen's view model. */
class PasswordChangeListener(private val fragment: PasswordChangeFragmentNew) : TextWatcher {
    private val viewModel by fragment.viewModels<PasswordChangeViewModelNew>()

    override fun afterTextChanged(s: Editable?) = viewModel.onPasswordChanged(s?.toString().orEmpty())

    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) = Unit

    override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) = Unit
}
