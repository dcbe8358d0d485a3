package navigation

/** The parent that takes a two-team statistic screen's toolbar back tap (the same role as [OnBackClickListener]). */
typealias BackClickHandler = OnBackClickListener
