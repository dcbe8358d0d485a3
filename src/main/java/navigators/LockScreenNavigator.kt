package navigators

/** Opens the lock screens (PIN, biometry). */
interface LockScreenNavigator
