package org.melvorix.authorization.impl.login.ui

import androidx.fragment.app.Fragment

/** The sign-in screen (its content comes with the sign-in screens). */
open class LoginFragment : Fragment()
