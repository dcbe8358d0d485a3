/*
 * A zero-argument callback bound to a ProfileEditViewModel; each invoke runs
 * onCountryEditTextClicked, so the country click can be passed as a function.
 */
package org.melvorix.personal.impl.presentation.edit

import kotlin.jvm.internal.FunctionReferenceImpl

internal class ProfileEditFragmentSetupTextInputs15(
    receiver: Any?,
) : FunctionReferenceImpl(
    0,
    receiver,
    ProfileEditViewModel::class.java,
    "onCountryEditTextClicked",
    "onCountryEditTextClicked()V",
    0,
), Function0<Any?> {
    override fun invoke() = (receiver as ProfileEditViewModel).onCountryEditTextClicked()
}
