/*
 * Every endpoint goes through call, which builds a cold Observable: nothing connects until
 * subscription, the blocking HTTP work runs on the io scheduler, and the result or error is
 * delivered on the main thread. Successful bodies are parsed by Gson into the requested type.
 */
package com.garviren.dwzy.data.api

import com.android.base.helper.Pref
import com.android.base.net.exception.ApiException
import com.garviren.dwzy.application.User
import com.garviren.dwzy.common.helper.UrlConfig
import com.garviren.dwzy.remote.model.VmAccount
import com.garviren.dwzy.remote.model.VmConf
import com.garviren.dwzy.remote.model.VmVersion
import com.google.gson.Gson
import com.google.gson.JsonObject

import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

import java.net.HttpURLConnection
import java.net.URL

/** Calls the app's server with the signed-in user's token; an answer other than 2xx becomes an ApiException. */
object ApiClient {
    private val gson = Gson()

    private fun <T : Any> call(path: String, type: Class<T>, method: String = "GET"): Observable<T> = Observable.fromCallable {
        val connection = URL(UrlConfig.apiUrl() + path).openConnection() as HttpURLConnection
        connection.requestMethod = method
        // Anonymous users send no token header at all.
        Pref.getString(User.TOKEN)?.let { connection.setRequestProperty("token", it) }
        // Any status from 200 to 299 counts as success; 404 / 100 is 4, so a 404 takes the error
        // branch.
        val ok = connection.responseCode / 100 == 2
        val body = (if (ok) connection.inputStream else connection.errorStream).reader().use { it.readText() }
        // The error body is read as JSON with an optional message field; if it is not JSON, Gson
        // throws, and that exception reaches the subscriber instead of an ApiException.
        if (!ok) throw ApiException(connection.responseCode, gson.fromJson(body, JsonObject::class.java)["message"]?.asString)
        gson.fromJson(body, type)
    }.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())

    @JvmStatic
    fun getAccount() = call("account", VmAccount::class.java)

    @JvmStatic
    fun login() = call("login", VmAccount::class.java, "POST")

    @JvmStatic
    fun cancelAccount() = call("account/cancel", Any::class.java, "POST")

    @JvmStatic
    fun checkVersion() = call("version", VmVersion::class.java)

    @JvmStatic
    fun getConf() = call("conf", VmConf::class.java)
}
