/*
 * Retrofit converter that writes a request object as JSON through the given TypeAdapter into an
 * in-memory buffer, then returns those bytes as a RequestBody.
 */
package app.splash

import com.google.gson.Gson
import com.google.gson.TypeAdapter
import java.io.IOException
import java.io.OutputStreamWriter
import java.nio.charset.Charset
import okhttp3.MediaType
import okhttp3.RequestBody
import okio.Buffer
import retrofit2.Converter

/**
 * Gson 请求转换器实现
 *
 * @param gson Gson 实例，用于序列化对象
 * @param adapter 请求类型的 TypeAdapter
 */
class GsonRequestConverter<T>(
    @JvmField val gson: Gson,
    @JvmField val adapter: TypeAdapter<T>
) : Converter<T, RequestBody> {

    /**
     * Built once per converter from StringDecoder and reused for every request body.
     */
    @JvmField
    val mediaType = MediaType.parse(StringDecoder.decode(byteArrayOf(), byteArrayOf()))

    @JvmField
    val charset = Charset.forName(StringDecoder.decode(byteArrayOf(), byteArrayOf()))

    @Throws(IOException::class)
    override fun convert(value: T): RequestBody {
        val buffer = Buffer()
        val writer = OutputStreamWriter(buffer.outputStream(), charset)
        val jsonWriter = gson.newJsonWriter(writer)
        adapter.write(jsonWriter, value)
        // Closing flushes the writers into the buffer, so it must come before readByteString.
        jsonWriter.close()
        return RequestBody.create(mediaType, buffer.readByteString())
    }
}
