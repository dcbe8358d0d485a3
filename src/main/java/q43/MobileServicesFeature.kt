package q43

import javax.inject.Inject

/** The device's push/location services: the app runs without any (no vendor services here). */
class MobileServicesFeature @Inject constructor() {
    val mobileServices = MobileServices()

    class MobileServices {
        /** Whether vendor services serve [token]'s push messages: none are on this device. */
        fun checkServices(token: String): Boolean = false
    }
}
