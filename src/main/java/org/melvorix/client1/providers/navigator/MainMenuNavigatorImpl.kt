/*
 * Injectable main menu navigator that adds no members of its own.
 */
package org.melvorix.client1.providers.navigator

import navigators.MainMenuNavigator
import javax.inject.Inject

class MainMenuNavigatorImpl @Inject constructor() : MainMenuNavigator
