/*
 * Looks up the device's public IP on a newly started background thread. It reads the whole
 * response of an HTTP GET, cuts out the first {...} block, parses it as JSON and takes "cip". The
 * callback runs once on that worker thread, so UI work must be posted elsewhere. It receives null
 * when the request fails, the status is not 200 or parsing fails.
 */
package com.dalratix.coner.ybxq.util

import java.io.BufferedReader
import java.io.IOException
import java.io.InputStreamReader
import java.net.HttpURLConnection
import java.net.MalformedURLException
import java.net.URL
import kotlin.concurrent.thread
import org.json.JSONException
import org.json.JSONObject

class IpUtils {

    fun GetNetIp(callback: (String?) -> Unit) {

        // ip stays null unless every step succeeds, and any exception is caught and printed so
        // that the callback still runs.
        thread {
            var ip: String? = null
            var line: String?
            var connection: HttpURLConnection? = null

            try {
                val url = URL("http://pv.sohu.com/cityjson?ie=utf-8")
                connection = url.openConnection() as HttpURLConnection

                val responseCode = connection.responseCode
                if (responseCode == HttpURLConnection.HTTP_OK) {
                    val inputStream = connection.inputStream
                    //将流转化为字符串
                    val reader = BufferedReader(InputStreamReader(inputStream, "utf-8"))

                    val stringBuilder = StringBuilder()

                    while (reader.readLine().also { line = it } != null) {
                        stringBuilder.append(line + "\n")
                    }
                    inputStream!!.close()
                    val strTemp = stringBuilder.toString()
                    // The response wraps the object in other text. Taking the first "{" through
                    // the first "}" only works while the object has no nested braces.
                    val startIndex = strTemp.indexOf("{")
                    val endIndex = strTemp.indexOf("}")
                    if (startIndex >= 0 && endIndex >= 0) {
                        val json = strTemp.substring(startIndex, endIndex + 1)
                        try {
                            val jsonObject = JSONObject(json)
                            // optString returns an empty string rather than null when "cip" is
                            // missing, so callers may receive either.
                            ip = jsonObject.optString("cip")
                        } catch (e: JSONException) {
                            e.printStackTrace()
                        }
                    }
                }
            } catch (e: MalformedURLException) {
                e.printStackTrace()
            } catch (e: IOException) {
                e.printStackTrace()
            } catch (e: Exception) {
                e.printStackTrace()
            } finally {
                // Runs on both success and failure, so the connection is released before the
                // callback is called.
                connection?.disconnect()
            }

            callback(ip)
        }
    }
}
