/*
 * Constructor-injected SupportNavigator implementation that adds no members of its own.
 */
package supportimpl

import support.SupportNavigator
import javax.inject.Inject

class SupportNavigatorImpl @Inject constructor() : SupportNavigator
