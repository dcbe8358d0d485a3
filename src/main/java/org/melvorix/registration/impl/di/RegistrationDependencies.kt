package org.melvorix.registration.impl.di

import android.content.Context
import authfacade.AuthScreenFacade
import id.ServiceGenerator

/** What the registration screens take from the app. */
interface RegistrationDependencies {
    fun context(): Context

    fun serviceGenerator(): ServiceGenerator

    fun authScreenFacade(): AuthScreenFacade
}
