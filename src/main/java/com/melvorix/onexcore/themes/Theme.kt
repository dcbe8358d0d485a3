package com.melvorix.onexcore.themes

/** The app's colour themes. */
enum class Theme { LIGHT, DARK, NIGHT }
