/*
 * Checks the change-PIN rules by driving the change-PIN view model directly, without any screen,
 * against a PIN repository that starts at "1234". Each submission fills all three fields, submits,
 * and reads the resulting validation from the view model's state. The cases run on one view model
 * and one repository in a fixed order, so the final save depends on the refusals before it leaving
 * "1234" in place.
 */
package org.melvorix.pin_code

import changepinmodel.PinValidation
import com.melvorix.onexuser.domain.managers.TokenRefresher
import id.ServiceGenerator
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.melvorix.analytics.domain.scope.PinCodeAnalytics
import org.melvorix.pin_code.impl.presentation.change.ChangePinCodeViewModel
import org.melvorix.ui_common.router.Router
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import pincodeusecase.GetCurrentPinCodeUseCase
import pincodeusecase.PinCodeRepository
import pincodeusecase.SavePinCodeUseCase

/** The change-PIN rules: the current PIN right, at least 4 digits, both entries equal, not the current PIN. */
@RunWith(RobolectricTestRunner::class)
class ChangePinValidationTest {

    /**
     * The repository is seeded with "1234" and shared with both use cases, so the save at the end
     * shows up in `pins.pinCode`.
     */
    private val pins = PinCodeRepository(RuntimeEnvironment.getApplication()).apply { pinCode = "1234" }
    private val viewModel = ChangePinCodeViewModel(SavePinCodeUseCase(RuntimeEnvironment.getApplication(), pins, ServiceGenerator(), TokenRefresher()), GetCurrentPinCodeUseCase(pins), PinCodeAnalytics(), Router())

    /**
     * Fields are set before submitting because `submitPinChange` validates what
     * `updatePasswordFields` stored, and `first()` takes the state as it stands once submission
     * returns.
     */
    private fun submit(old: String, new: String, confirm: String): PinValidation = runBlocking {
        viewModel.updatePasswordFields(old, new, confirm)
        viewModel.submitPinChange()
        viewModel.getState().first().validation
    }

    @Test
    fun eachRuleIsReportedInOrderAndOnlyAValidChangeIsSaved() {
        // A blank old PIN counts as empty, not as a wrong PIN.
        assertEquals(PinValidation.OldPinEmpty, submit(" ", "5678", "5678"))
        assertEquals(PinValidation.OldPinIncorrect, submit("4321", "5678", "5678"))
        // Here the new PIN is both too short and different from the confirmation, yet
        // `NewPinTooShort` is reported, so the length check comes before the match check.
        assertEquals(PinValidation.NewPinTooShort, submit("1234", "567", "5678"))
        assertEquals(PinValidation.ConfirmPinTooShort, submit("1234", "5678", "567"))
        assertEquals(PinValidation.PinsDoNotMatch, submit("1234", "5678", "5679"))
        assertEquals(PinValidation.NewPinSameAsCurrent, submit("1234", "1234", "1234"))
        // None of the six refused submissions changed the stored PIN.
        assertEquals("1234", pins.pinCode)
        // A five-digit PIN passes the "at least 4 digits" rule and replaces the stored one.
        assertEquals(PinValidation.Valid, submit("1234", "56789", "56789"))
        assertEquals("56789", pins.pinCode)
    }
}
