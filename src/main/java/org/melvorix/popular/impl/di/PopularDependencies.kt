package org.melvorix.popular.impl.di

import android.content.Context
import com.melvorix.onexuser.domain.managers.TokenRefresher
import id.ServiceGenerator
import org.melvorix.betting.core.coupon.data.CouponRepository
import org.melvorix.popular.impl.data.PopularSportsFilter
import org.melvorix.ui_common.router.NavBarRouter
import org.melvorix.ui_common.router.OneXRouter
import xb.GetCommonConfigUseCase

/** What the popular screens take from the app: the app component implements it. */
interface PopularDependencies {
    fun serviceGenerator(): ServiceGenerator

    fun tokenRefresher(): TokenRefresher

    fun context(): Context

    fun getCommonConfigUseCase(): GetCommonConfigUseCase

    /** The app's router (links, screens over the tabs). */
    fun router(): OneXRouter

    fun navBarRouter(): NavBarRouter

    fun couponRepository(): CouponRepository

    fun popularSportsFilter(): PopularSportsFilter
}
