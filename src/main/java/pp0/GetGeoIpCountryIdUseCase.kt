package pp0

import javax.inject.Inject
import org.melvorix.remoteconfig.data.RemoteConfigRepository

/** The country the start's geo check saved ("" before it has run). */
class GetGeoIpCountryIdUseCase @Inject constructor(private val repository: RemoteConfigRepository) {
    operator fun invoke(): String = repository.countryCode
}
