/*
 * Builds an update function that fills a clickable item from a chosen country, writing the
 * country's id and name into the item's id and value.
 */
package org.melvorix.personal.impl.presentation.edit.recycler

import com.melvorix.onexuser.domain.entity.geo.GeoCountry
import org.melvorix.personal.impl.presentation.edit.models.ProfileEditUiModelItemClickable

internal class CountrySelectedState(
    private val newCountry: GeoCountry,
    private val emptyError: String,
) : (ProfileEditUiModelItemClickable) -> ProfileEditUiModelItemClickable {
    /**
     * The error payload is replaced with one holding emptyError, while enabled and the other
     * fields keep the item's current values.
     */
    override fun invoke(item: ProfileEditUiModelItemClickable): ProfileEditUiModelItemClickable =
        item.copy(
            id = newCountry.id,
            value = newCountry.name,
            changeItemError = ProfileEditUiModelItemClickable.Payload.Error(emptyError),
        )
}
