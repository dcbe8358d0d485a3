package domainresolver

import dd.DomainStorage
import javax.inject.Inject
import javax.inject.Singleton
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow

/** Tells, once the start-up checks are past, which domain the app took. */
@Singleton
class DomainResolverListener @Inject constructor() {
    private val domain = MutableStateFlow("")

    val domainFlow: StateFlow<String> get() = domain

    fun observeDomainDefLoading() {
        domain.value = DomainStorage.baseUrl
    }
}
