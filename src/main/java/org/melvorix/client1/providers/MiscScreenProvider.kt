/*
 * Injectable misc screen that adds no members of its own.
 */
package org.melvorix.client1.providers

import navigators.MiscScreen
import javax.inject.Inject

class MiscScreenProvider @Inject constructor() : MiscScreen
