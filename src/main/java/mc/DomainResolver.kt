/*
 * Fetches the current API domain through a suspending Retrofit call and hands it out as an RxJava
 * Single that runs the call on subscribe; a failed request errors the Single.
 */
package mc

import id.ServiceGenerator
import io.reactivex.Single
import javax.inject.Inject
import kotlinx.coroutines.rx2.rxSingle
import retrofit2.http.GET

/** Asks the server which domain the API answers on now. */
class DomainResolver @Inject constructor(private val serviceGenerator: ServiceGenerator) {

    fun resolveDomain(): Single<String> = rxSingle {
        serviceGenerator.getService(DomainApi::class).resolve().domain
    }

    interface DomainApi {
        @GET("Domain/Resolve")
        suspend fun resolve(): Domain
    }

    class Domain(val domain: String)
}
