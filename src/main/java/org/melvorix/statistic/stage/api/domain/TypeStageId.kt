package org.melvorix.statistic.stage.api.domain

import java.io.Serializable

/** The id of a championship's stage (the server's id of it, as text). */
data class TypeStageId(val id: String) : Serializable
