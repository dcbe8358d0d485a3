/*
 * Matches an adapter item to the unlimited banner by type alone; payloads and position are
 * ignored, and null never matches.
 */
package org.melvorix.promo.impl.settings.presentation.adapter.delegates

import dm.n_2
import models.PromoBannerUnlimitedModel

class PromoBannerUnlimitedIsForViewType : n_2<Any?, List<Any?>, Int, Boolean> {

    override fun invoke(
        item: Any?,
        payloads: List<Any?>,
        position: Int
    ): Boolean =
        item is PromoBannerUnlimitedModel
}
