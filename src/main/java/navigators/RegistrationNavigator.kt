package navigators

/** Opens the registration screens. */
interface RegistrationNavigator
