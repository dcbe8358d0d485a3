/*
 * Lists what the coupon component takes from the app's graph. CouponComponentFactories receives an
 * implementation and passes it to each component it creates.
 */
package org.melvorix.coupon.impl.di

import android.content.Context
import com.melvorix.onexuser.domain.managers.TokenRefresher
import id.ServiceGenerator
import org.melvorix.betting.core.coupon.data.CouponRepository
import org.melvorix.core.data.BalanceRepository
import org.melvorix.ui_common.router.AppScreensProvider
import org.melvorix.ui_common.router.NavBarRouter
import org.melvorix.ui_common.router.OneXRouter

/** What the coupon's screens take from the app's graph. */
interface CouponDependencies {
    fun context(): Context

    fun couponRepository(): CouponRepository

    fun balanceRepository(): BalanceRepository

    fun serviceGenerator(): ServiceGenerator

    fun tokenRefresher(): TokenRefresher

    fun navBarRouter(): NavBarRouter

    fun appScreensProvider(): AppScreensProvider

    /**
     * The router that the change-block, load-coupon and promo-code entries use in place of a tab's
     * router.
     */
    fun router(): OneXRouter
}
