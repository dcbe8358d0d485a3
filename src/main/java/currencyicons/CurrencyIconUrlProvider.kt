package currencyicons

import images.ImageUrlBuilder
import java.util.Locale

/** The address of a currency's icon on the API host. */
object CurrencyIconUrlProvider {
    fun getIconUrl(currencyId: Long): String =
        ImageUrlBuilder().path(String.format(Locale.ENGLISH, "static/img/android/icons_currency/v2/%d.svg", currencyId)).build()
}
