/*
 * Loads the app texts and named dictionaries through AppStartApi in the device's current language
 * and keeps them for later reads; each load replaces what was kept before under the same name.
 */
package org.melvorix.app_start.impl.data

import com.google.gson.JsonElement
import id.ServiceGenerator
import java.util.Locale
import java.util.concurrent.ConcurrentHashMap
import javax.inject.Inject
import javax.inject.Singleton

/** What the start loaded: the app's texts and the dictionaries (sports, events, countries, …) by name. */
@Singleton
class AppStartRepository @Inject constructor(private val serviceGenerator: ServiceGenerator) {

    private val dictionaries = ConcurrentHashMap<String, List<JsonElement>>()

    @Volatile
    var strings: Map<String, String> = emptyMap()
        private set

    private val api get() = serviceGenerator.getService(AppStartApi::class)

    suspend fun loadStrings() {
        strings = api.strings(Locale.getDefault().language)
    }

    suspend fun loadDictionary(name: String) {
        dictionaries[name] = api.dictionary(name, Locale.getDefault().language)
    }

    /**
     * Reads without loading: a name not yet loaded gives an empty list, and a failed load leaves
     * the earlier value in place.
     */
    fun dictionary(name: String): List<JsonElement> = dictionaries[name].orEmpty()
}
