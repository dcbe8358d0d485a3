package navigators

/** Opens the financial bet screens. */
interface FinBetNavigator
