package ld

import okhttp3.Request

/** Signs a request the app sends: the same request with the app's values added. */
fun interface SignScenario {
    fun signRequest(request: Request): Request
}
