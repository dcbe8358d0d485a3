/*
 * Carries a changed subtitle as an inline value class around one string.
 */
package org.melvorix.uikit.components.bannercollection

@JvmInline
internal value class SubtitleChanged(
    val subtitle: String,
)
