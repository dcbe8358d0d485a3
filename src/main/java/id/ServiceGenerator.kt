package id

import com.google.gson.Gson
import dd.DomainStorage
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.TimeUnit
import javax.inject.Inject
import javax.inject.Provider
import javax.inject.Singleton
import kotlin.reflect.KClass
import ld.DomainUrlProvider
import ld.SignScenario
import okhttp3.OkHttpClient
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory

/**
 * Builds the Retrofit services of the API, for the current base URL ([DomainStorage.baseUrl]). Each
 * request goes to the URL [domainUrlProvider] gives (the placeholder host replaced by a recovered
 * domain), signed by [signScenario] (a provider: signing reads values whose sources use this class).
 */
@Singleton
class ServiceGenerator @Inject constructor(
    private val domainUrlProvider: DomainUrlProvider,
    private val signScenario: Provider<SignScenario>,
) {

    /** Without the app's graph (a test's own app): requests go to their URL as built, unsigned. */
    constructor() : this(DomainUrlProvider { it }, Provider { SignScenario { it } })

    private val client = OkHttpClient.Builder()
        .connectTimeout(TIMEOUT_SECONDS, TimeUnit.SECONDS)
        .readTimeout(TIMEOUT_SECONDS, TimeUnit.SECONDS)
        .addInterceptor { chain ->
            val request = chain.request()
            val url = domainUrlProvider.replaceDomain(request.url.toString())
            chain.proceed(signScenario.get().signRequest(request.newBuilder().url(url).build()))
        }
        .build()

    private val retrofits = ConcurrentHashMap<String, Retrofit>()
    private val services = ConcurrentHashMap<Pair<String, KClass<*>>, Any>()

    @Suppress("UNCHECKED_CAST")
    fun <T : Any> getService(service: KClass<T>): T {
        val baseUrl = DomainStorage.baseUrl.let { if (it.endsWith("/")) it else "$it/" }
        return services.getOrPut(baseUrl to service) { retrofit(baseUrl).create(service.java) } as T
    }

    fun <T : Any> create(service: KClass<T>): T = getService(service)

    fun <T : Any> service(service: KClass<T>): T = getService(service)

    private fun retrofit(baseUrl: String): Retrofit = retrofits.getOrPut(baseUrl) {
        Retrofit.Builder()
            .baseUrl(baseUrl)
            .client(client)
            .addConverterFactory(GsonConverterFactory.create(Gson()))
            .build()
    }

    private companion object {
        const val TIMEOUT_SECONDS = 15L
    }
}
