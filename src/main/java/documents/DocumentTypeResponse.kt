package documents

import com.google.gson.annotations.SerializedName

/** One identity-document type as the server lists it. */
class DocumentTypeResponse(
    @SerializedName("id") val id: Int = 0,
    @SerializedName("title") val title: String? = null,
    @SerializedName("minAge") val minAge: Int = 0,
)
