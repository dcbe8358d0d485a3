package extensions

/**
 * Lets code in this package refer to the components FragmentUtils by name.
 */
typealias FragmentUtils = components.FragmentUtils
