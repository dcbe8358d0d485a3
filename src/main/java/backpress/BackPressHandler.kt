package backpress

/** A screen that takes the back press first; the project's [navigation.OnBackPressedListener]. */
typealias BackPressHandler = navigation.OnBackPressedListener
