package geoip

import javax.inject.Inject

/** Asks the server again for the device's country (the start asks first). */
class GeoIpUpdateExecutor @Inject constructor(private val updateGeoIpUseCase: UpdateGeoIpUseCase) {
    suspend fun update(): String = updateGeoIpUseCase().countryCode
}
