/*
 * Gson-mapped shape of the stadium reply; every field is nullable with a null default, so absent
 * JSON keys stay null for StadiumMapper to replace.
 */
package stadiumresponse

import com.google.gson.annotations.SerializedName

/** The server's stadium list of an event. */
class StadiumResponse(
    @SerializedName("stadiums") val stadiums: List<StadiumItemResponse>? = null,
)

class StadiumItemResponse(
    @SerializedName("id") val id: Long? = null,
    @SerializedName("title") val title: String? = null,
    @SerializedName("address") val address: String? = null,
    @SerializedName("capacity") val capacity: Int? = null,
)
