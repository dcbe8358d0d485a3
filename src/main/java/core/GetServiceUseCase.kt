package core

import dd.DomainStorage
import javax.inject.Inject

/** The API's address in use (the domain the start resolved). */
class GetServiceUseCase @Inject constructor() {
    operator fun invoke(): String = DomainStorage.baseUrl
}
