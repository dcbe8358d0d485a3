package com.melvorix.security.impl.presentation.password.restore.account_choice

/** The account choice of a restore: the password module's view model under the name the security screen uses. */
typealias AccountChoiceViewModel = org.melvorix.password.impl.presentation.empty.EmptyAccountsViewModel
