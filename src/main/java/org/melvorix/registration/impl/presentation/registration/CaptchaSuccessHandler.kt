/*
 * When the captcha succeeds, starts registration through the view model with the stored field
 * values, the default bonus and the result's powWrapper.
 */
package org.melvorix.registration.impl.presentation.registration

import com.melvorix.captcha.api.domain.model.CaptchaResult
import jv2.FilledRegistrationFieldModel

internal class CaptchaSuccessHandler(
    private val viewModel: RegistrationViewModel,
    private val filledRegistrationFieldModelList: List<FilledRegistrationFieldModel>,
    private val defaultBonusId: Int
) {

    suspend operator fun invoke(success: CaptchaResult.Success) {
        // Phone and email selection are not stored in this class; they are read from the view
        // model's current registration settings on every call.
        viewModel.performRegistration(
            filledRegistrationFieldModelList = filledRegistrationFieldModelList,
            powWrapper = success.powWrapper,
            bonusId = defaultBonusId,
            isPhoneSelected = viewModel.getRegistrationSettings().isPhoneRequired(),
            isEmailSelected = viewModel.getRegistrationSettings().isEmailRequired()
        )
    }
}
