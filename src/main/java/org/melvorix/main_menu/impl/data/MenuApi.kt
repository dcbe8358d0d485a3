/*
 * Declares the menu configuration call for Retrofit and the Gson shapes of its answer.
 * MenuRepository calls config with the user's token and turns the raw names here into app types,
 * so every nullable field may be absent from the answer.
 */
package org.melvorix.main_menu.impl.data

import com.google.gson.annotations.SerializedName
import retrofit2.http.GET
import retrofit2.http.Header

/** The menu's part of the server: which entries each tab shows, for this user. */
interface MenuApi {
    @GET("MainMenu/Config")
    suspend fun config(@Header("Authorization") token: String): MenuConfigResponse
}

/**
 * sections maps a tab's enum name to entry names in display order; names that match no known entry
 * are dropped when the repository converts them.
 */
class MenuConfigResponse(
    @SerializedName("style") val style: String?,
    @SerializedName("sections") val sections: Map<String, List<String>>?,
    @SerializedName("promoPoints") val promoPoints: Int = 0,
    @SerializedName("currencyId") val currencyId: Long = 0,
    @SerializedName("messages") val messages: Int = 0,
    @SerializedName("secured") val secured: Boolean = false,
    @SerializedName("games") val games: List<MenuGameResponse>?,
    @SerializedName("latestVersion") val latestVersion: String?,
)

class MenuGameResponse(
    @SerializedName("id") val id: Long,
    @SerializedName("name") val name: String?,
    @SerializedName("underMaintenance") val underMaintenance: Boolean = false,
)
