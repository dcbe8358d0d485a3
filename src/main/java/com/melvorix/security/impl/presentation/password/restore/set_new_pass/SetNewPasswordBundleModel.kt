/*
 * Carries a restore token, a user id and a navigation value together as one immutable value.
 */
package com.melvorix.security.impl.presentation.password.restore.set_new_pass

import com.melvorix.onexuser.presentation.NavigationEnum
import org.melvorix.security.api.presentation.models.TokenRestoreData

/**
 * As a data class, equals, hashCode and copy compare or copy all three fields.
 */
internal data class SetNewPasswordBundleModel(
    val tokenRestoreData: TokenRestoreData,
    val userId: Long,
    val navigation: NavigationEnum
)
