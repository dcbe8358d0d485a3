package com.onex.domain.info.banners.models

import java.io.Serializable

/**
 * A promo banner. With [action] set it opens [deeplink] (an app route) or else [siteLink] (a site
 * page); otherwise its info screen.
 */
data class BannerModel(
    val bannerId: Int,
    val title: String,
    val subtitle: String,
    val imageUrl: String,
    val action: Boolean,
    val deeplink: String,
    val siteLink: String,
) : Serializable
