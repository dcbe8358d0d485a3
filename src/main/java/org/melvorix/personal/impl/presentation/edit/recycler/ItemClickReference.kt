/*
 * Exposes the view model's item-click handler as a callback taking the clicked ProfileItemEnum.
 */
package org.melvorix.personal.impl.presentation.edit.recycler

import org.melvorix.personal.impl.domain.model.ProfileItemEnum

@Suppress("FunctionName")
internal fun ItemClickReference(viewModel: RecyclerProfileEditViewModel): (ProfileItemEnum) -> Unit =
    viewModel::onItemClicked
