package org.melvorix.ui_common.router

/** The screens the feature modules ask the app for, under the name the make-bet pages use. */
typealias ScreensProvider = AppScreensProvider
