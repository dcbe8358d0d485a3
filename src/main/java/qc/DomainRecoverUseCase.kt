package qc

import com.google.gson.Gson
import javax.inject.Inject
import kotlinx.coroutines.runBlocking
import mc.DomainResolver
import okhttp3.HttpUrl.Companion.toHttpUrl
import okhttp3.OkHttpClient
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory

/**
 * Asks the server [url] is for which domain the API answers on now (the start's `Domain/Resolve`),
 * through a client of its own: the app's client would bring the request back to the recovery.
 */
class DomainRecoverUseCase @Inject constructor() {

    private val client = OkHttpClient()

    operator fun invoke(url: String): String = runBlocking {
        Retrofit.Builder()
            .baseUrl(url.toHttpUrl().resolve("/")!!)
            .client(client)
            .addConverterFactory(GsonConverterFactory.create(Gson()))
            .build()
            .create(DomainResolver.DomainApi::class.java)
            .resolve()
            .domain
            .removeSuffix("/")
    }
}
