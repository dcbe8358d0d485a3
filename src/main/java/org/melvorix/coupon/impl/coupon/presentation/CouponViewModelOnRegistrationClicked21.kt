/*
 * Opens the registration screen with the ids of the registration types returned for the config's
 * isEnabled flag.
 */
package org.melvorix.coupon.impl.coupon.presentation

internal suspend fun CouponViewModel.onRegistrationClicked21() {
    router.navigateTo(
        appScreens.getRegistrationScreen(
            registrationTypeUseCase(userManager.getConfig().isEnabled()).map { it.id },
        ),
    )
}
