/*
 * Exposes the view model's exit-click handler as a no-argument callback.
 */
package org.melvorix.personal.impl.presentation.edit.recycler

@Suppress("FunctionName")
internal fun ExitClickReference(viewModel: RecyclerProfileEditViewModel): () -> Unit =
    viewModel::onExitClicked
