/*
 * Function object that inflates the document type item view binding from a given LayoutInflater,
 * with no parent view.
 */
package org.melvorix.authorization.impl.registration.ui.registration.main

import android.view.LayoutInflater
import databinding.RegistrationDocumentTypeItemBinding

internal object DocumentTypeItemBindingInflater : (LayoutInflater) -> RegistrationDocumentTypeItemBinding {
    override fun invoke(p0: LayoutInflater) = RegistrationDocumentTypeItemBinding.inflate(p0)
}
