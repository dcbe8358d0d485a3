/*
 * Reacts to a single documents load. If DocumentUtils.isComplete accepts the loaded list, it asks
 * the fragment's view model to open a document form or delete a document, depending on the action
 * fixed at construction. Otherwise it has the fragment show a documents error. Either way it then
 * unregisters itself from the manager it was given, so each instance handles exactly one load.
 */
package org.melvorix.verification.security_service.impl.presentation

import documents.DocumentItem
import documents.DocumentUtils
import documentsmanager.DocumentsManager
import org.melvorix.verification.security_service.impl.domain.models.SecurityServiceDocTypeEnum
import org.melvorix.verification.security_service.impl.domain.models.SecurityServiceDocumentActionType

class SecurityServiceFragmentDocumentsListener(
    private val manager: DocumentsManager,
    private val actionType: SecurityServiceDocumentActionType,
    private val fragment: SecurityServiceFragment,
    private val docType: SecurityServiceDocTypeEnum
) : DocumentsManager.Listener {
    /**
     * MAKE and CHANGE both open an editable form for docType and differ only in the update flag,
     * false versus true; DELETE removes docType with permission true.
     */
    override fun onDocumentsLoaded(result: List<DocumentItem>) {
        // An incomplete list never reaches the view model and only shows the fragment's error.
        if (DocumentUtils.isComplete(result)) {
            when (actionType) {
                SecurityServiceDocumentActionType.MAKE -> {
                    fragment.viewModel.showDocumentForm(
                        enumValue = docType,
                        isEditable = true,
                        update = false
                    )
                }
                SecurityServiceDocumentActionType.CHANGE -> {
                    fragment.viewModel.showDocumentForm(
                        enumValue = docType,
                        isEditable = true,
                        update = true
                    )
                }
                SecurityServiceDocumentActionType.DELETE -> {
                    fragment.viewModel.deleteDocument(
                        enumValue = docType,
                        permission = true
                    )
                }
                else -> { }
            }
        } else {
            fragment.showDocumentsError()
        }
        // This runs after both branches, including the empty else, so no later load notification
        // reaches this instance.
        manager.removeListener(this)
    }
}
