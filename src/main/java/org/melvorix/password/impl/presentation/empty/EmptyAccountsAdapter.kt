package org.melvorix.password.impl.presentation.empty

import accountsadapter.AccountChoiceAdapter

/** The account choice's rows under the names the older account screen gives them. */
class EmptyAccountsAdapter(onClick: (Long) -> Unit, idString: String) : AccountChoiceAdapter(onClick, idString)
