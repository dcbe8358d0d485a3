/*
 * Describes a document type with a display title and a minimum age, and is Serializable.
 */
package com.melvorix.onexuser.data.models.profile.document

import com.google.gson.annotations.SerializedName
import java.io.Serializable
import documents.DocumentTypeResponse

class DocumentType(@SerializedName("id") val id: Int = 0,
                   @SerializedName("title") val title: String = "",
                   @SerializedName("minAge") val minAge: Int = 0) : Serializable {

    val showedText: String
        get() = title

    /**
     * Maps a null response title to an empty string, so title is never null.
     */
    constructor(value: DocumentTypeResponse) : this(
            value.id,
            value.title ?: "",
            value.minAge)
}
