package org.melvorix.authorization.impl.di

import android.content.Context
import com.melvorix.onexuser.domain.managers.TokenRefresher
import id.ServiceGenerator

/** What the sign-in screens take from the app. */
interface LoginDependencies {
    fun context(): Context

    fun serviceGenerator(): ServiceGenerator

    fun tokenRefresher(): TokenRefresher
}
