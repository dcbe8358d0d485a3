/*
 * A CouponMakeBetManager that Dagger can build with no arguments; the interface declares no
 * members.
 */
package couponimpl

import couponmanager.CouponMakeBetManager
import javax.inject.Inject

class CouponMakeBetManagerImpl @Inject constructor() : CouponMakeBetManager
