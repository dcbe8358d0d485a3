package org.melvorix.app_start.impl.presentation.model

import androidx.annotation.DrawableRes

/** What the start screen shows besides the progress: logo, partner image, app version. */
data class AppStartUiModel(
    @DrawableRes val logoRes: Int,
    @DrawableRes val partnerRes: Int,
    val version: String,
)
