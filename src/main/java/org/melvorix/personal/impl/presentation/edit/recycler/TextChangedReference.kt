/*
 * Exposes the view model's text-change handler, taking the edited item and its new text.
 */
package org.melvorix.personal.impl.presentation.edit.recycler

import org.melvorix.personal.impl.domain.model.ProfileItemEnum

@Suppress("FunctionName")
internal fun TextChangedReference(viewModel: RecyclerProfileEditViewModel): (ProfileItemEnum, String) -> Unit =
    viewModel::onTextChanged
