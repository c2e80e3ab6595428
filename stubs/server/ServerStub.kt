// Stand-in for the app's server, which can't be had: a small HTTP server on this machine, started by the tests and
// the README's start. Accounts live in memory; the version and conf answers come from the values it is started with.
package server

import com.google.gson.Gson
import com.sun.net.httpserver.HttpServer
import java.net.InetSocketAddress
import java.net.URI
import java.util.UUID
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.CopyOnWriteArrayList
import java.util.concurrent.atomic.AtomicInteger

class ServerStub(private val url: String, var versionCode: Int, var qq: String, var qqGroupKey: String?) {
    private val accounts = ConcurrentHashMap<String, Map<String, String>>()
    private val ids = AtomicInteger(10000)
    private val pages = mapOf("/kefu.html" to "客服中心", "/agreement.html" to "用户协议", "/privacy.html" to "隐私政策")
    /** The command header of each report the crash reporter posted: 830 carries a caught exception. */
    val crashReports = CopyOnWriteArrayList<String>()
    private val http = HttpServer.create(InetSocketAddress(URI(url).host, URI(url).port), 0)

    init {
        http.createContext("/") { exchange ->
            if (exchange.requestURI.path == "/bugly") crashReports.add(exchange.requestHeaders.getFirst("Cmd"))
            val (code, body) = answer(exchange.requestURI.path, exchange.requestHeaders.getFirst("token"))
            val html = body is String
            val bytes = (if (html) body as String else Gson().toJson(body)).toByteArray()
            exchange.responseHeaders.add("Content-Type", if (html) "text/html; charset=utf-8" else "application/json")
            exchange.sendResponseHeaders(code, bytes.size.toLong())
            exchange.responseBody.use { it.write(bytes) }
        }
        http.start()
    }

    fun stop() = http.stop(0)

    private fun answer(path: String, token: String?): Pair<Int, Any> = when (path) {
        "/api/login" -> {
            val id = ids.incrementAndGet().toString()
            val account = mapOf("userId" to id, "token" to UUID.randomUUID().toString(), "nickname" to "玩家$id", "photoUrl" to "")
            accounts[account.getValue("token")] = account
            200 to account
        }
        "/api/account" -> when (token) {
            null -> 200 to mapOf("nickname" to "游客", "photoUrl" to "")
            else -> accounts[token]?.let { 200 to it } ?: (401 to mapOf("message" to "账号不存在"))
        }
        "/api/account/cancel" -> accounts.remove(token ?: "")?.let { 200 to mapOf("userId" to it["userId"]) }
            ?: (401 to mapOf("message" to "账号不存在"))
        "/api/version" -> 200 to mapOf(
            "versionCode" to versionCode, "versionName" to "$versionCode.0.0",
            "notes" to "修复已知问题", "url" to "${url}download/app-$versionCode.apk"
        )
        "/api/conf" -> 200 to mapOf("qq" to qq, "qqGroupKey" to qqGroupKey)
        in pages -> 200 to "<html><body><h1>${pages[path]}</h1></body></html>"
        else -> 404 to mapOf("message" to "没有这个接口")
    }
}
