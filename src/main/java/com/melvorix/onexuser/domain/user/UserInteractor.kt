package com.melvorix.onexuser.domain.user

import com.melvorix.onexuser.domain.user.usecases.GetAuthorizationStateUseCase
import javax.inject.Inject

/** The signed-in user, as screens ask about them. */
class UserInteractor @Inject constructor(private val getAuthorizationStateUseCase: GetAuthorizationStateUseCase) {
    fun isAuthorized(): Boolean = getAuthorizationStateUseCase.isAuthorized()
}
