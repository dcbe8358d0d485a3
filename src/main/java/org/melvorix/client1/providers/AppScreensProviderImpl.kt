/*
 * Gives the app's main screen and its registration screen. The registration type ids reach the
 * registration screen unchanged.
 */
package org.melvorix.client1.providers

import com.github.terrakok.cicerone.Screen
import javax.inject.Inject
import org.melvorix.client1.features.main.MainScreen
import org.melvorix.registration.api.presentation.RegistrationScreen
import org.melvorix.ui_common.router.AppScreensProvider

class AppScreensProviderImpl @Inject constructor() : AppScreensProvider {
    override fun mainScreen(): Screen = MainScreen()

    override fun getRegistrationScreen(registrationTypeIds: List<Int>): Screen = RegistrationScreen(registrationTypeIds)
}
