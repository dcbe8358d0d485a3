package is0

import com.google.gson.annotations.SerializedName

/** The game [activeId] names, asked for in [language]. */
class GameRequest(
    @SerializedName("language") val language: String,
    @SerializedName("activeId") val activeId: Int
)
