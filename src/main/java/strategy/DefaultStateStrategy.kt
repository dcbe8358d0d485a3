package strategy

/** The screens' default Moxy strategy: a state command replaces the earlier one of the same name. */
typealias DefaultStateStrategy = moxy.viewstate.strategy.AddToEndSingleStrategy
