package zw

import javax.inject.Inject
import javax.inject.Singleton
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow

/** Tells the app's screens whether a user is signed in. */
@Singleton
class NotifyLoginStateChangedUseCase @Inject constructor() {
    private val state = MutableStateFlow(false)

    val loginState: StateFlow<Boolean> get() = state

    operator fun invoke(isAuth: Boolean) {
        state.value = isAuth
    }
}
