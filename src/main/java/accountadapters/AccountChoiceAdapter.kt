package accountadapters

/** The account choice's rows, the same adapter as the password module's. */
typealias AccountChoiceAdapter = accountsadapter.AccountChoiceAdapter
