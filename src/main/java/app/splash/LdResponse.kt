package app.splash

/** 上报令牌接口的返回，即通用的 [ApiResponse]。 */
typealias LdResponse<T> = ApiResponse<T>
