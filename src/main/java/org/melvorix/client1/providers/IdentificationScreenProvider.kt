/*
 * Injectable identification screen that adds no members of its own.
 */
package org.melvorix.client1.providers

import navigators.IdentificationScreen
import javax.inject.Inject

class IdentificationScreenProvider @Inject constructor() : IdentificationScreen
