/*
 * Gives the service interface a second name and builds services through ApiClient's shared
 * instance.
 */
package app.splash

typealias AdServiceApi = ApiService

object RetrofitBuilder {
    fun <T> buildServiceAdapter(service: Class<T>): T = ApiClient.getInstance().createService("", service)
}
