/*
 * Lazily creates one ApiClient and builds a new Retrofit service on each createService call, using
 * the converter from ServiceConfig.
 */
package app.splash

import retrofit2.Retrofit

/** The one Retrofit client. An empty address means the config server's, from the settings. */
class ApiClient private constructor() {

    /**
     * A new Retrofit is built on every call; Retrofit rejects a base URL whose path does not end
     * in a slash.
     */
    fun <T> createService(url: String, service: Class<T>): T =
        Retrofit.Builder()
            .baseUrl(url.ifEmpty { SettingsAccessor.getBaseUrl() })
            .addConverterFactory(ServiceConfig.create())
            .build()
            .create(service)

    companion object {
        // by lazy constructs the client once, synchronized, on the first getInstance.
        private val shared by lazy { ApiClient() }

        @JvmStatic
        fun getInstance(): ApiClient = shared
    }
}
