package strategy

/** The wait dialog's strategy: only its last show/hide is kept for a view that attaches. */
typealias WaitDialogStateStrategy = moxy.viewstate.strategy.AddToEndSingleStrategy
