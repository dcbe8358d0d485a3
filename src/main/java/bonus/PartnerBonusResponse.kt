package bonus

import com.google.gson.annotations.SerializedName

/** One partner bonus as the server lists it. */
class PartnerBonusResponse(
    @SerializedName("id") val id: Int = 0,
    @SerializedName("name") val name: String = "",
    @SerializedName("description") val description: String = "",
    @SerializedName("isDefault") val isDefault: Boolean = false,
)
