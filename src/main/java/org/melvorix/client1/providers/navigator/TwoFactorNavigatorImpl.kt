/*
 * Injectable two-factor navigator that adds no members of its own.
 */
package org.melvorix.client1.providers.navigator

import navigators.TwoFactorNavigator
import javax.inject.Inject

class TwoFactorNavigatorImpl @Inject constructor() : TwoFactorNavigator
