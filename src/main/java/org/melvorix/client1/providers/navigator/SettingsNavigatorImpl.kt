/*
 * Injectable settings navigator that adds no members of its own.
 */
package org.melvorix.client1.providers.navigator

import navigators.SettingsNavigator
import javax.inject.Inject

class SettingsNavigatorImpl @Inject constructor() : SettingsNavigator
