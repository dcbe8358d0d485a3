/*
 * Pairs a numeric call theme id with its name; java.io.Serializable.
 */
package org.melvorix.callback.impl.domain.model

import java.io.Serializable

data class CallThemeModel(
    val id: Int,
    val themeName: String,
) : Serializable
