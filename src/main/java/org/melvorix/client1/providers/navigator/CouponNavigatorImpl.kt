/*
 * Injectable coupon navigator that adds no members of its own.
 */
package org.melvorix.client1.providers.navigator

import navigators.CouponNavigator
import javax.inject.Inject

class CouponNavigatorImpl @Inject constructor() : CouponNavigator
