/*
 * Gson models of the medal-table reply: the disciplines that can be picked and one row per
 * country. Every field is nullable with a null default, so readers must supply their own fallbacks
 * for missing keys.
 */
package org.melvorix.special_event.impl.medal_statistic.data

import com.google.gson.annotations.SerializedName

/** The medal table of an event (for one discipline, or all) and the event's disciplines. */
class MedalStatisticResponse(
    @SerializedName("disciplines") val disciplines: List<DisciplineResponse>? = null,
    @SerializedName("medals") val medals: List<CountryMedalsResponse>? = null,
)

/**
 * The id is the value the medals request takes as its discipline.
 */
class DisciplineResponse(
    @SerializedName("id") val id: String? = null,
    @SerializedName("title") val title: String? = null,
)

class CountryMedalsResponse(
    @SerializedName("place") val place: Int? = null,
    @SerializedName("countryId") val countryId: Long? = null,
    @SerializedName("countryName") val countryName: String? = null,
    @SerializedName("title") val title: String? = null,
    @SerializedName("gold") val gold: Int? = null,
    @SerializedName("silver") val silver: Int? = null,
    @SerializedName("bronze") val bronze: Int? = null,
)
