/*
 * Injectable registration navigator that adds no members of its own.
 */
package org.melvorix.client1.providers.navigator

import navigators.RegistrationNavigator
import javax.inject.Inject

class RegistrationNavigatorImpl @Inject constructor() : RegistrationNavigator
