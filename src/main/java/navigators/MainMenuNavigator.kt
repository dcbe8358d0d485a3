package navigators

/** Opens the screens of the main menu. */
interface MainMenuNavigator
