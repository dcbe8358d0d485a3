/*
 * Injectable lock screen navigator that adds no members of its own.
 */
package org.melvorix.client1.providers.navigator

import navigators.LockScreenNavigator
import javax.inject.Inject

class LockScreenNavigatorImpl @Inject constructor() : LockScreenNavigator
