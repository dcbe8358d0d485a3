/*
 * Collects registration state and one-shot events and routes user actions such as social log-in
 * and captcha back to RegistrationViewModel through small function-object classes. Each
 * LifecycleObserveJob class wraps a flow in flowWithLifecycle, so collection runs only while the
 * owner is at or above a given lifecycle state, and each value goes to an ActionCollector that
 * runs the supplied suspend action. SingleEventHandler and FieldsStateHandler are such actions and
 * pass each value to the fragment's own handlers. InsetsListener applies window insets to the root
 * view; above Android Q it also pads the list and shifts the bottom container by a derived height,
 * then either consumes the insets or passes them on.
 */
package org.melvorix.registration.impl.presentation.registration

import android.os.Build
import android.view.View
import androidx.core.view.OnApplyWindowInsetsListener
import androidx.core.view.WindowInsetsCompat
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.flowWithLifecycle
import com.melvorix.captcha.api.domain.model.UserActionCaptcha
import com.melvorix.social.core.SocialData
import kotlin.math.max
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import org.melvorix.registration.impl.presentation.registration.models.RegistrationUiState
import org.melvorix.ui_common.utils.applyInsets

/**
 * Registration flow.
 */
internal class RegistrationFragment {

    private class HandleOpenCalendarAction : () -> Unit {
        override fun invoke() {
        }
    }

    /**
     * Turns the view model's social log-in entry point into a plain (SocialData) -> Unit callback
     * and keeps the view model for as long as the callback is held.
     */
    private class SocialLogInHandler(
        private val viewModel: RegistrationViewModel
    ) : (SocialData) -> Unit {
        override fun invoke(p1: SocialData) {
            viewModel.onSocialLogIn(p1)
        }
    }

    /**
     * Same kind of adapter, for cancelling the captcha.
     */
    private class CaptchaCancelHandler(
        private val viewModel: RegistrationViewModel
    ) : () -> Unit {
        override fun invoke() {
            viewModel.onCaptchaCancel()
        }
    }

    /**
     * Same kind of adapter, passing the confirmed captcha action to the view model.
     */
    private class CaptchaConfirmHandler(
        private val viewModel: RegistrationViewModel
    ) : (UserActionCaptcha) -> Unit {
        override fun invoke(p1: UserActionCaptcha) {
            viewModel.onConfirmCaptcha(p1)
        }
    }

    /**
     * Lets a suspend lambda serve as a FlowCollector; emit suspends until the action returns, so
     * the next value is not taken before the current one is handled.
     */
    private class ActionCollector1<T>(
        private val action: suspend (T) -> Unit
    ) : FlowCollector<T> {
        override suspend fun emit(value: T) {
            action.invoke(value)
        }
    }

    // Collects the flow while the owner's lifecycle is at least in the given state
    private class LifecycleObserveJob1<T>(
        private val flow: Flow<T>,
        private val lifecycleOwner: LifecycleOwner,
        private val minActiveState: Lifecycle.State,
        private val action: suspend (T) -> Unit
    ) : suspend (CoroutineScope) -> Unit {
        override suspend fun invoke(scope: CoroutineScope) {
            // When the lifecycle drops below minActiveState, flowWithLifecycle stops collecting
            // upstream and starts again when it rises, so a cold flow starts over from its first
            // value.
            flow.flowWithLifecycle(lifecycleOwner.lifecycle, minActiveState).collect(ActionCollector1(action))
        }
    }

    private class ActionCollector2<T>(
        private val action: suspend (T) -> Unit
    ) : FlowCollector<T> {
        override suspend fun emit(value: T) {
            action.invoke(value)
        }
    }

    /**
     * Same body as LifecycleObserveJob1; the four numbered pairs differ only in which collector
     * class they create.
     */
    private class LifecycleObserveJob2<T>(
        private val flow: Flow<T>,
        private val lifecycleOwner: LifecycleOwner,
        private val minActiveState: Lifecycle.State,
        private val action: suspend (T) -> Unit
    ) : suspend (CoroutineScope) -> Unit {
        override suspend fun invoke(scope: CoroutineScope) {
            flow.flowWithLifecycle(lifecycleOwner.lifecycle, minActiveState).collect(ActionCollector2(action))
        }
    }

    private class ActionCollector3<T>(
        private val action: suspend (T) -> Unit
    ) : FlowCollector<T> {
        override suspend fun emit(value: T) {
            action.invoke(value)
        }
    }

    private class LifecycleObserveJob3<T>(
        private val flow: Flow<T>,
        private val lifecycleOwner: LifecycleOwner,
        private val minActiveState: Lifecycle.State,
        private val action: suspend (T) -> Unit
    ) : suspend (CoroutineScope) -> Unit {
        override suspend fun invoke(scope: CoroutineScope) {
            flow.flowWithLifecycle(lifecycleOwner.lifecycle, minActiveState).collect(ActionCollector3(action))
        }
    }

    private class ActionCollector4<T>(
        private val action: suspend (T) -> Unit
    ) : FlowCollector<T> {
        override suspend fun emit(value: T) {
            action.invoke(value)
        }
    }

    private class LifecycleObserveJob4<T>(
        private val flow: Flow<T>,
        private val lifecycleOwner: LifecycleOwner,
        private val minActiveState: Lifecycle.State,
        private val action: suspend (T) -> Unit
    ) : suspend (CoroutineScope) -> Unit {
        override suspend fun invoke(scope: CoroutineScope) {
            flow.flowWithLifecycle(lifecycleOwner.lifecycle, minActiveState).collect(ActionCollector4(action))
        }
    }

    /**
     * Suspend action with the shape that a LifecycleObserveJob expects; it passes each event to
     * the fragment one at a time.
     */
    private class SingleEventHandler(
        private val fragment: RegistrationFragment
    ) : suspend (RegistrationEvent) -> Unit {
        override suspend fun invoke(p1: RegistrationEvent) {
            fragment.handleSingleEventState(p1)
        }
    }

    /**
     * Same shape as SingleEventHandler, for the fields' UI state.
     */
    private class FieldsStateHandler(
        private val fragment: RegistrationFragment
    ) : suspend (RegistrationUiState) -> Unit {
        override suspend fun invoke(p1: RegistrationUiState) {
            fragment.handleRegistrationFieldsStateState(p1)
        }
    }

    private class InsetsListener(
        private val consumeInsets: Boolean,
        private val fragment: RegistrationFragment
    ) : OnApplyWindowInsetsListener {
        override fun onApplyWindowInsets(view: View, insets: WindowInsetsCompat): WindowInsetsCompat {
            // requireView throws IllegalStateException when the fragment has no view, so insets
            // must only be dispatched while the view exists.
            val fragmentContainer = fragment.requireView()

            fragmentContainer.applyInsets(
                top = insets.f(WindowInsetsCompat.Type.e()).b
            )

            // This holds only on API 30 and above; on Q and earlier the list padding and the
            // bottom translation keep their previous values.
            if (Build.VERSION.SDK_INT > Build.VERSION_CODES.Q) {
                val navigationBarsBottom = insets.f(WindowInsetsCompat.Type.a()).d
                val navigationBarsBottomExcludingIme = insets.f(WindowInsetsCompat.Type.d()).d
                // The difference between the two bottoms, floored at zero: 900 and 48 give 852,
                // while 48 and 48 give 0, so there is no lift.
                val imePadding = max(navigationBarsBottom - navigationBarsBottomExcludingIme, 0)
                // pad the scrolling content
                fragment.binding.rvContent.setPadding(
                    fragment.binding.rvContent.paddingLeft,
                    fragment.binding.rvContent.paddingTop,
                    fragment.binding.rvContent.paddingRight,
                    imePadding
                )
                // lift the bottom container by the same amount
                fragment.binding.bottomContainer.translationY = -imePadding.toFloat()
            }

            // Returning CONSUMED stops the insets from reaching child views; returning the insets
            // unchanged lets them dispatch further.
            return if (consumeInsets) {
                WindowInsetsCompat.CONSUMED
            } else {
                insets
            }
        }
    }
}
