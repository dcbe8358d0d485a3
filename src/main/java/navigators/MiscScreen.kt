package navigators

/** Screens of no particular section. */
interface MiscScreen
