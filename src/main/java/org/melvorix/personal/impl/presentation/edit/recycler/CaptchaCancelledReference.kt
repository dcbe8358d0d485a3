/*
 * Exposes the view model's captcha-cancel handler as a no-argument callback.
 */
package org.melvorix.personal.impl.presentation.edit.recycler

@Suppress("FunctionName")
internal fun CaptchaCancelledReference(viewModel: RecyclerProfileEditViewModel): () -> Unit =
    viewModel::onCaptchaCancelled
