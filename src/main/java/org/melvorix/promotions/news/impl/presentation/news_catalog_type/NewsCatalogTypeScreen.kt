package org.melvorix.promotions.news.impl.presentation.news_catalog_type

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentFactory
import org.melvorix.ui_common.router.AppScreen

/** The news banners of the banner category [typeId], titled [title]. */
class NewsCatalogTypeScreen(private val typeId: Int, private val title: String) : AppScreen() {
    override fun createFragment(factory: FragmentFactory): Fragment = NewsCatalogTypeFragment.newInstance(typeId, title)
}
