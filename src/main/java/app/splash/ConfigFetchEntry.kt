/*
 * Forwards the config request params to the shared reporter and returns its response.
 */
package app.splash

//配置
suspend fun fetchConfigEntry(params: HashMap<String, Any?>): ApiResponse<ConfigResponse> {
    return AdEventReporter.getReporter().fetchConfigEntry(params)
}
