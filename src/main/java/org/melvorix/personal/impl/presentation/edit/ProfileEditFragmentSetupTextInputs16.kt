/*
 * A zero-argument callback bound to a ProfileEditViewModel; invoke runs onDocumentTypeClick,
 * exposing the document type click as a plain function.
 */
package org.melvorix.personal.impl.presentation.edit

import kotlin.jvm.internal.FunctionReferenceImpl

internal class ProfileEditFragmentSetupTextInputs16(
    receiver: Any?,
) : FunctionReferenceImpl(
    0,
    receiver,
    ProfileEditViewModel::class.java,
    "onDocumentTypeClick",
    "onDocumentTypeClick()V",
    0,
), Function0<Any?> {
    override fun invoke() = (receiver as ProfileEditViewModel).onDocumentTypeClick()
}
