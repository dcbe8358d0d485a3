package com.melvorix.security.sections

import androidx.fragment.app.Fragment
import com.melvorix.security.impl.data.SecurityRepository
import di.componentDependencies
import lh.SecurityDependencies

/** The account-security repository of the older security screens, from the app's dependencies. */
fun Fragment.securityRepository(): SecurityRepository =
    componentDependencies<SecurityDependencies>().let { SecurityRepository(it.serviceGenerator(), it.tokenRefresher()) }
