package navigators

/** Opens the identification screens. */
interface IdentificationScreen
