package org.melvorix.password.impl.presentation.password_restore

import androidx.lifecycle.ViewModel
import com.melvorix.captcha.api.domain.model.UserActionCaptcha
import com.melvorix.onexuser.presentation.NavigationEnum
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.SharedFlow
import org.melvorix.password.api.model.RestoreType

/** Shared by the restore screen and its tabs: the screen's Next button tells the shown tab to restore. */
class PasswordRestoreViewModel : ViewModel() {

    sealed interface Event {
        /** Restore by the e-mail typed; [token]/[captchaResult]: a captcha already answered ("", null: none). */
        data class Restore(val token: String, val captchaResult: UserActionCaptcha?) : Event
    }

    sealed interface Action {
        data class ConfirmRestore(val type: RestoreType, val params: NavigationEnum) : Action
    }

    private val eventFlow = MutableSharedFlow<Event>(extraBufferCapacity = 1)
    private val actionFlow = MutableSharedFlow<Action>(extraBufferCapacity = 1)

    val events: SharedFlow<Event> get() = eventFlow

    fun actionStream(): Flow<Action> = actionFlow

    fun onNextClicked(type: RestoreType, navigation: NavigationEnum) {
        if (type == RestoreType.RESTORE_BY_EMAIL) eventFlow.tryEmit(Event.Restore("", null))
        else actionFlow.tryEmit(Action.ConfirmRestore(type, navigation))
    }
}
