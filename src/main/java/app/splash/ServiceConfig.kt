/*
 * Plugs Gson into Retrofit as a converter factory. For whatever request or response type Retrofit
 * asks about, it fetches the matching Gson TypeAdapter and wraps it in GsonRequestConverter or
 * GsonResponseConverter, never declining a type. The constructor is private, so instances come
 * from create().
 */
package app.splash

import com.google.gson.Gson
import com.google.gson.TypeAdapter
import com.google.gson.reflect.TypeToken
import okhttp3.RequestBody
import okhttp3.ResponseBody
import retrofit2.Converter
import retrofit2.Retrofit
import java.lang.reflect.Type

/**
 * 配置绑定网络框架,Retrofit
 */
class ServiceConfig private constructor(val gson: Gson) : Converter.Factory() {
    override fun responseBodyConverter(
        type: Type,
        annotations: Array<Annotation>,
        retrofit: Retrofit
    ): Converter<ResponseBody, *> {
        // 泛型擦除导致Adapter实际上相同，可强转
        val adapter: TypeAdapter<*> = gson.getAdapter(TypeToken.get(type))
        return GsonResponseConverter(gson, adapter)
    }

    override fun requestBodyConverter(
        type: Type,
        parameterAnnotations: Array<Annotation>,
        methodAnnotations: Array<Annotation>,
        retrofit: Retrofit
    ): Converter<*, RequestBody> {
        val adapter: TypeAdapter<*> = gson.getAdapter(TypeToken.get(type))
        return GsonRequestConverter(gson, adapter)
    }

    companion object {
        /**
         * Each call builds a new Gson with default settings.
         */
        fun create(): ServiceConfig {
            return ServiceConfig(Gson())
        }
    }
}
