/*
 * Exposes the same exit-click handler as ExitClickReference, as a no-argument callback.
 */
package org.melvorix.personal.impl.presentation.edit.recycler

@Suppress("FunctionName")
internal fun SecondExitClickReference(viewModel: RecyclerProfileEditViewModel): () -> Unit =
    viewModel::onExitClicked
