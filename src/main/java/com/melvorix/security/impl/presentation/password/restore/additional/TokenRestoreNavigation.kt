/*
 * Read-only holder pairing TokenRestoreData with a NavigationEnum value, both fixed at
 * construction.
 */
package com.melvorix.security.impl.presentation.password.restore.additional

import com.melvorix.onexuser.presentation.NavigationEnum
import org.melvorix.security.api.presentation.models.TokenRestoreData

class TokenRestoreNavigation(
    val tokenRestoreData: TokenRestoreData,
    val navigation: NavigationEnum
)
