/*
 * Pairs a DocumentType with a choose flag that defaults to false; both are Serializable.
 */
package com.melvorix.onexuser.data.models.profile.document

import com.google.gson.annotations.SerializedName
import java.io.Serializable

class Type(@SerializedName("documentType")
           val documentType: DocumentType,
           @SerializedName("choose")
           val choose: Boolean = false) : Serializable
