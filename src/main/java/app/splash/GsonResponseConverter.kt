/*
 * Retrofit converter that turns a response body into T using a Gson TypeAdapter. It reads the body
 * to a string and parses it through a JsonReader built by the given Gson, so that Gson's reader
 * settings apply.
 */
package app.splash

import com.google.gson.Gson
import com.google.gson.TypeAdapter
import com.google.gson.stream.JsonReader
import java.io.IOException
import java.io.StringReader
import okhttp3.ResponseBody
import retrofit2.Converter

class GsonResponseConverter<T>(
    private val gson: Gson,
    private val adapter: TypeAdapter<T>
) : Converter<ResponseBody, T> {

    @Throws(IOException::class)
    override fun convert(value: ResponseBody): T {
        val responseString = value.string()
        val jsonReader: JsonReader = gson.newJsonReader(StringReader(responseString))
        try {
            return adapter.read(jsonReader)
        } finally {
            value.close()
            jsonReader.close()
        }
    }
}
