package di

import androidx.fragment.app.Fragment
import org.melvorix.ui_common.router.Router

typealias ComponentDependenciesProvider = ComponentProvider

/** What a Moxy step's presenter is made with from where the fragment is shown: its container's router. */
fun Fragment.getComponent(): Router = findRouter()
