package sports

import id.ServiceGenerator
import javax.inject.Inject
import org.melvorix.cyber.section.impl.champ.data.CyberChampApi
import org.melvorix.cyber.section.impl.champ.data.SportSimple

/** Loads a sport (its name) by its sport and sub-sport ids. */
class GetSportSimpleByIdUseCase @Inject constructor(private val serviceGenerator: ServiceGenerator) {
    suspend operator fun invoke(sportId: Long, subSportId: Long): SportSimple =
        serviceGenerator.getService(CyberChampApi::class).sport(sportId, subSportId).value()
}
