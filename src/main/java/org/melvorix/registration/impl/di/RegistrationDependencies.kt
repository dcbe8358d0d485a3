package org.melvorix.registration.impl.di

import android.content.Context
import id.ServiceGenerator
import org.melvorix.ui_common.router.Router

/** What the registration screens take from the app. */
interface RegistrationDependencies {
    fun context(): Context

    fun serviceGenerator(): ServiceGenerator

    fun router(): Router
}
