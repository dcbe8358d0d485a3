package org.melvorix.popular.impl.di

import android.content.Context
import com.melvorix.onexuser.domain.managers.TokenRefresher
import id.ServiceGenerator
import xb.GetCommonConfigUseCase

/** What the popular screens take from the app: the app component implements it. */
interface PopularDependencies {
    fun serviceGenerator(): ServiceGenerator

    fun tokenRefresher(): TokenRefresher

    fun context(): Context

    fun getCommonConfigUseCase(): GetCommonConfigUseCase
}
