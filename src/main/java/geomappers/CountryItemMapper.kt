package geomappers

import com.melvorix.onexuser.domain.entity.geo.GeoCountry
import countrymodels.CountryItem

/** A chooser's country row as the geo directory's country. */
object CountryItemMapper {
    fun map(item: CountryItem): GeoCountry = GeoCountry(item.id, item.name, item.phoneCode, item.phoneMask, item.countryImage)
}
