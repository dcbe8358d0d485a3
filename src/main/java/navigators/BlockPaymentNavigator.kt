package navigators

/** Opens the screens of blocked payments. */
interface BlockPaymentNavigator
