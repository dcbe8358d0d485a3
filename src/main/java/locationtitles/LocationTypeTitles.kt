/*
 * Maps the region or city chooser to its title string resource.
 */
package locationtitles

import coreresources.StringResources
import org.melvorix.personal.api.presentation.model.location_params.LocationTypeScreenParam

/** The chooser's title for what it lists. */
object LocationTypeTitles {
    /**
     * The when has no else branch, so a new subtype of the param will not compile until it is
     * handled here.
     */
    fun titleRes(type: LocationTypeScreenParam): Int = when (type) {
        is LocationTypeScreenParam.ShowRegions -> StringResources.profile_edit_region
        is LocationTypeScreenParam.ShowCities -> StringResources.profile_edit_city
    }
}
