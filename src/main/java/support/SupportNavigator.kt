package support

/** Opens the support screens. */
interface SupportNavigator
