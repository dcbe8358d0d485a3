package settings

/** The settings screen's fragment tag and the tag of the screen nested in it. */
interface SettingsScreenFactory {
    val tag: String
    fun getNestedScreenTag(): String
}
