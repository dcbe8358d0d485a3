package org.melvorix.ui_common.filters

/** Keeps what a person's name may hold: letters, spaces, hyphens and apostrophes. */
object NameFilter {
    private val notInName = Regex("[^\\p{L}\\s'-]")
    private val spaces = Regex("\\s+")

    fun filter(name: String): String = name.replace(notInName, "").replace(spaces, " ").trim()
}
