package navigators

/** Opens the settings screens. */
interface SettingsNavigator
