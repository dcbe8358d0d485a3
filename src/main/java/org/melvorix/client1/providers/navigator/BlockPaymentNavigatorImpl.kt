/*
 * Injectable block payment navigator that adds no members of its own.
 */
package org.melvorix.client1.providers.navigator

import navigators.BlockPaymentNavigator
import javax.inject.Inject

class BlockPaymentNavigatorImpl @Inject constructor() : BlockPaymentNavigator
