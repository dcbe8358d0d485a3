package org.melvorix.ui_common.router

/** Screens the feature modules ask the app for. */
interface AppScreensProvider
