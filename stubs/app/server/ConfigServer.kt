// Stand-in for the ad code's config and report server: an HTTP server on loopback that answers
// every POST with the ApiResponse body of the file it is started with, and keeps every form it
// receives so a run can print them.
package app.server

import com.sun.net.httpserver.HttpServer
import java.io.File
import java.net.InetAddress
import java.net.InetSocketAddress
import java.net.URLDecoder
import java.util.concurrent.CopyOnWriteArrayList

class ConfigServer(@Volatile var body: String) {
    val forms = CopyOnWriteArrayList<Map<String, String>>()
    private val server = HttpServer.create(InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0)

    init {
        server.createContext("/") { exchange ->
            val reply = if (exchange.requestMethod == "POST") {
                val form = exchange.requestBody.readBytes().toString(Charsets.UTF_8)
                forms += form.split('&').filter { it.isNotEmpty() }.associate {
                    val (k, v) = (it.split('=', limit = 2) + "").take(2).map { p -> URLDecoder.decode(p, "UTF-8") }
                    k to v
                }
                body.toByteArray()
            } else null
            exchange.responseHeaders.add("Content-Type", "application/json; charset=utf-8")
            exchange.sendResponseHeaders(if (reply != null) 200 else 405, reply?.size?.toLong() ?: -1L)
            reply?.let { exchange.responseBody.write(it) }
            exchange.close()
        }
        server.start()
    }

    /** The address to give the ad code's base address setting. */
    val url: String get() = "http://${server.address.address.hostAddress}:${server.address.port}/"

    fun stop() = server.stop(0)

    companion object {
        fun start(file: File) = ConfigServer(file.readText())
    }
}
