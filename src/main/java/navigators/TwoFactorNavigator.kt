package navigators

/** Opens the two-factor authentication screens. */
interface TwoFactorNavigator
