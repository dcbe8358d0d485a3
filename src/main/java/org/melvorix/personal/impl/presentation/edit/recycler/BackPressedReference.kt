/*
 * Exposes the view model's back-press handler as a no-argument callback.
 */
package org.melvorix.personal.impl.presentation.edit.recycler

@Suppress("FunctionName")
internal fun BackPressedReference(viewModel: RecyclerProfileEditViewModel): () -> Unit =
    viewModel::onBackPressed
