/*
 * A zero-argument callback bound to a ProfileEditViewModel; each invoke calls
 * onCityEditTextClicked, letting the city click be handed over as a function.
 */
package org.melvorix.personal.impl.presentation.edit

import kotlin.jvm.internal.FunctionReferenceImpl

internal class ProfileEditFragmentSetupTextInputs14(
    receiver: Any?,
) : FunctionReferenceImpl(
    0,
    receiver,
    ProfileEditViewModel::class.java,
    "onCityEditTextClicked",
    "onCityEditTextClicked()V",
    0,
), Function0<Any?> {
    override fun invoke() = (receiver as ProfileEditViewModel).onCityEditTextClicked()
}
