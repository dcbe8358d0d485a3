/*
 * Dagger graph for the consultant chat. ConsultantChatDependencies supplies the service generator,
 * token refresher and context, and the router is bound at creation. The graph then injects
 * ConsultantChatFragment. The fragment's view model comes from ConsultantChatViewModelFactory.
 * Dagger implements that factory, and it passes the screen's SavedStateHandle to the view model's
 * assisted constructor.
 */
package consultantchatdi

import android.content.Context
import androidx.lifecycle.SavedStateHandle
import com.melvorix.onexuser.domain.managers.TokenRefresher
import dagger.BindsInstance
import dagger.Component
import dagger.assisted.AssistedFactory
import id.ServiceGenerator
import org.melvorix.consultantchat.presentation.consultantchat.ConsultantChatFragment
import org.melvorix.consultantchat.presentation.consultantchat.ConsultantChatViewModel
import org.melvorix.ui_common.router.Router
import org.melvorix.ui_common.viewmodel.core.ViewModelFactory2

/** What the consultant chat takes from the app. */
interface ConsultantChatDependencies {
    fun serviceGenerator(): ServiceGenerator
    fun tokenRefresher(): TokenRefresher
    fun context(): Context
}

@AssistedFactory
interface ConsultantChatViewModelFactory : ViewModelFactory2<ConsultantChatViewModel> {
    override fun create(savedStateHandle: SavedStateHandle): ConsultantChatViewModel
}

@Component(dependencies = [ConsultantChatDependencies::class])
interface ConsultantChatComponent {

    fun inject(fragment: ConsultantChatFragment)

    @Component.Factory
    interface Factory {
        fun create(dependencies: ConsultantChatDependencies, @BindsInstance router: Router): ConsultantChatComponent
    }
}

/** The consultant chat's component, as the Application serves it; the router is the shown tab's. */
fun interface ConsultantChatComponentFactory {
    /**
     * Takes no arguments, so the implementation picks both the dependencies and the router.
     */
    fun create(): ConsultantChatComponent
}
