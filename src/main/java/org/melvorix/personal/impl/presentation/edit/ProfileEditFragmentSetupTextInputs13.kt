/*
 * A zero-argument callback bound to a ProfileEditViewModel; invoking it calls
 * onRegionEditTextClicked, so the region click passes around as a plain function.
 */
package org.melvorix.personal.impl.presentation.edit

import kotlin.jvm.internal.FunctionReferenceImpl

internal class ProfileEditFragmentSetupTextInputs13(receiver: Any?) : FunctionReferenceImpl(
    0,
    receiver,
    ProfileEditViewModel::class.java,
    "onRegionEditTextClicked",
    "onRegionEditTextClicked()V",
    0,
), Function0<Any?> {
    override fun invoke() = (receiver as ProfileEditViewModel).onRegionEditTextClicked()
}
