/*
 * Injectable fin bet navigator that adds no members of its own.
 */
package org.melvorix.client1.providers.navigator

import navigators.FinBetNavigator
import javax.inject.Inject

class FinBetNavigatorImpl @Inject constructor() : FinBetNavigator
