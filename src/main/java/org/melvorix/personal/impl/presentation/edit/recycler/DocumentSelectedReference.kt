/*
 * Exposes the view model's document-selection handler as a callback taking the chosen DocumentType
 * value.
 */
package org.melvorix.personal.impl.presentation.edit.recycler

import com.melvorix.onexuser.data.models.profile.document.DocumentType

@Suppress("FunctionName")
internal fun DocumentSelectedReference(viewModel: RecyclerProfileEditViewModel): (DocumentType) -> Unit =
    viewModel::onDocumentSelected
