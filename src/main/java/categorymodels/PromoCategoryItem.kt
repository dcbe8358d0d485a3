package categorymodels

import androidx.annotation.DrawableRes
import org.melvorix.promo.impl.settings.domain.models.PromoSettingsCategory

/** A row of the promo page. */
data class PromoCategoryItem(
    val category: PromoSettingsCategory,
    @DrawableRes val imageRes: Int,
    val title: String,
    val subtitle: String,
)
