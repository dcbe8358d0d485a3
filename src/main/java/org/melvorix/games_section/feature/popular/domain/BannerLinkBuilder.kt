package org.melvorix.games_section.feature.popular.domain

import android.content.Intent
import android.net.Uri
import com.github.terrakok.cicerone.androidx.ActivityScreen
import dd.DomainStorage
import javax.inject.Inject

/** A banner's site link as a full address on the site (a path is taken on the API host), and as a screen showing it. */
class BannerLinkBuilder @Inject constructor() {

    fun buildWebLink(siteLink: String): String =
        if (Uri.parse(siteLink).isAbsolute) siteLink else DomainStorage.baseUrl.trimEnd('/') + "/" + siteLink.trimStart('/')

    fun buildUrl(siteLink: String): ActivityScreen =
        ActivityScreen { Intent(Intent.ACTION_VIEW, Uri.parse(buildWebLink(siteLink))) }
}
