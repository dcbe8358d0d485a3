package loginscreen

import javax.inject.Inject

/** The sign-in screen the start may open. */
class LoginScreenFactory @Inject constructor()
