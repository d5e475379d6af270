/*
 * Sends ad tracking reports as HTTP or HTTPS GET requests and records each outcome in an AdResult.
 * The list-based adActionReport overloads launch one coroutine per non-empty URL on the main
 * dispatcher. Each coroutine hands off through getResult to apiLogReport, which runs on the IO
 * dispatcher, follows 301 and 302 Location headers by calling itself with a smaller budget, and
 * reads the body through getResponseMsg. HTTPS connections get a socket factory from
 * useReportTrustManagers and the hostname verifier held here, and both consult the platform
 * defaults for server checks. The overload taking only a URL instead passes it straight to
 * ReportRequest.
 */
package com.welvodor.breader.commonlib.advertisement.adn.bradsdk.report

import android.annotation.SuppressLint
import android.text.TextUtils
import com.colossus.common.utils.DeviceUtils
import com.welvodor.breader.commonlib.advertisement.adhelper.AdResult
import com.welvodor.breader.commonlib.advertisement.adlog.AdLogger
import com.welvodor.breader.commonlib.advertisement.adn.bradsdk.request.ReportRequest
import java.io.ByteArrayOutputStream
import java.io.IOException
import java.io.InputStream
import java.net.HttpURLConnection
import java.net.URL
import java.security.KeyStore
import java.security.SecureRandom
import java.security.cert.X509Certificate
import javax.net.ssl.HostnameVerifier
import javax.net.ssl.HttpsURLConnection
import javax.net.ssl.SSLContext
import javax.net.ssl.SSLSession
import javax.net.ssl.SSLSocketFactory
import javax.net.ssl.TrustManager
import javax.net.ssl.TrustManagerFactory
import javax.net.ssl.X509TrustManager
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.async
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import org.json.JSONObject

object BRAdActionHelper2 {


    private var reportTime: Long = 0
    private const val REPORT_TIME_COUNT: Int = 3 * 60 * 1000
    private const val RETRY_TIMEOUT = 500
    /**
     * 正常的连接超时时长
     */
    private const val TIMEOUT = 5000
    /**
     * 重定向的次数
     */
    private const val COUNT_RETRY_COUNT = 5
    private const val FAIL_RETRY_COUNT = 1

    /**
     * Built on first use. A TrustManagerFactory initialized with a null KeyStore uses the
     * platform's default trust store, and the first X509TrustManager it yields is kept; first()
     * throws NoSuchElementException if there is none.
     */
    private val defaultTrustManager: X509TrustManager by lazy {
        val tmf = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm())
        tmf.init(null as KeyStore?)
        tmf.trustManagers.filterIsInstance<X509TrustManager>().first()
    }

    /**
     * A one-element array passed to SSLContext.init. Server chains are checked by
     * defaultTrustManager, so a chain the platform rejects makes checkServerTrusted throw and the
     * TLS handshake fail.
     */
    private val reportTrustManagers = arrayOf<TrustManager>(@SuppressLint("CustomX509TrustManager")
    object : X509TrustManager {
        @SuppressLint("TrustAllX509TrustManager")
        override fun checkClientTrusted(chain: Array<X509Certificate>, authType: String) {
        }

        override fun checkServerTrusted(chain: Array<X509Certificate>, authType: String) {
            defaultTrustManager.checkServerTrusted(chain, authType)
        }

        override fun getAcceptedIssuers(): Array<X509Certificate> {
            // 返回一个受信任的认证机构（CA）的证书列表，我们可以返回一个空的证书列表
            return emptyArray<X509Certificate>()
        }
    })
    /**
     * Looks up the platform default verifier on every call rather than caching it, so a default
     * set later through HttpsURLConnection.setDefaultHostnameVerifier is used.
     */
    private val DEFAULT_HOSTNAME_VERIFIER: HostnameVerifier = object : HostnameVerifier {
        override fun verify(hostname: String, session: SSLSession): Boolean {
            return HttpsURLConnection.getDefaultHostnameVerifier().verify(hostname, session)
        }
    }

    /**
     * 解析Response内容信息
     * @param connection 连接
     */
    @Throws(IOException::class)
    private fun getResponseMsg(connection: HttpURLConnection?): String {

        var inputStream: InputStream? = null
        var byteArrayOutputStream: ByteArrayOutputStream? = null

        try {
            // The connection must be non-null, because the !! throws otherwise. The body is read
            // in 1024-byte chunks until read returns -1 and then decoded as UTF-8. For error
            // statuses HttpURLConnection.getInputStream throws IOException, which reaches the
            // caller after the finally block closes what was opened.
            inputStream = connection!!.inputStream
            byteArrayOutputStream = ByteArrayOutputStream()
            val buffer = ByteArray(1024)
            var length = 0
            while ((inputStream.read(buffer).also { length = it }) != -1) {
                byteArrayOutputStream.write(buffer, 0, length)
            }
            val data = byteArrayOutputStream.toByteArray()
            return String(data, Charsets.UTF_8)
        } finally {
            // ByteArrayOutputStream.close has no effect, so only the input stream's close is
            // wrapped in its own try.
            byteArrayOutputStream?.close()
            if (inputStream != null) {
                try {
                    inputStream.close()
                } catch (e: IOException) {
                    e.printStackTrace()
                }
            }
        }

    }


    /**
     * Replaces the connection's socket factory with one from a TLS context built on
     * reportTrustManagers, and returns the factory that was there before. If building the context
     * fails, the exception is printed and the connection keeps its earlier factory. It must run
     * before connect(), because the factory is used when the socket opens.
     */
    private fun useReportTrustManagers(connection: HttpsURLConnection): SSLSocketFactory {
        val oldFactory: SSLSocketFactory = connection.sslSocketFactory
        try {
            // 创建SSLContext对象，并使用我们指定的信任管理器初始化
            val sc: SSLContext = SSLContext.getInstance("TLS")
            sc.init(null, reportTrustManagers, SecureRandom())

            // 从上述SSLContext对象中得到SSLSocketFactory对象
            val newFactory: SSLSocketFactory = sc.socketFactory

            // 为当前请求设置新的SSLSocketFactory
            connection.sslSocketFactory = newFactory
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return oldFactory
    }

    fun adActionReport(url: String?) {
        // TextUtils.isEmpty is true for both null and "", so the url!! below cannot throw.
        if (TextUtils.isEmpty(url)) {
            AdLogger.d("BRAdSDK", "【BRAdActionHelper】[adActionReport] url is null")
            return
        }



        ReportRequest().get(url!!)
    }


    /**
     * Each call spends one unit of maxCount before its request. With COUNT_RETRY_COUNT = 5 the
     * calls get 5, 4, 3, 2 and 1. A sixth redirect would see 0 and return a fresh AdResult without
     * a request, so at most five requests are made per report.
     */
    private suspend fun apiLogReport(reportUrl: String, maxCount: Int): AdResult {
        val httpResponseResult: AdResult = AdResult()
        if (maxCount <= 0) {
            AdLogger.d("重试次数已经完成了")
            return httpResponseResult
        }
        var maxCount = maxCount
        maxCount--
        var retryMaxCount: Int = maxCount
        return withContext(Dispatchers.IO) {
            var connection: HttpURLConnection? = null
            try {
                val url: URL = URL(reportUrl)
                // This is a case-sensitive prefix test, so a URL that does not start with
                // lowercase https takes the plain branch. That branch's cast still holds for an
                // HTTPS connection, since HttpsURLConnection extends HttpURLConnection.
                val useHttps: Boolean = reportUrl.startsWith("https")
                if (useHttps) {

                    AdLogger.d("useHttps : " + useHttps)
                    connection = url.openConnection() as HttpsURLConnection
                    useReportTrustManagers(connection)
                    connection.hostnameVerifier = DEFAULT_HOSTNAME_VERIFIER
                }else{
                    connection = url.openConnection() as HttpURLConnection
                }

                connection!!.readTimeout = TIMEOUT
                connection.connectTimeout = TIMEOUT
                connection.setRequestProperty("User-Agent", DeviceUtils.getDeviceUserAgent())
                connection.setRequestProperty("X-Requested-With", null)
                connection.requestMethod = "GET"
                connection.connect()
                val responseCode: Int = connection.responseCode
                //检测302
                if (responseCode == 302 || responseCode == 301) {

                    AdLogger.d("发生302请求 : ")
                    val location = connection.getHeaderField("Location")
                    if (!location.isNullOrEmpty()) {
                        return@withContext apiLogReport(
                                location,
                                retryMaxCount
                        )
                    }

                }

                AdLogger.d("正常的请求 : ")

                // The code is stored before the body is read. So if getResponseMsg throws, for
                // example on a 404, the catch below keeps 404 and sets success false with the
                // exception message.
                httpResponseResult.responseCode = responseCode
                httpResponseResult.success = responseCode == 200

                val result = getResponseMsg(connection)

                httpResponseResult.responseMsg = result

                AdLogger.d(
                    "BRAdSDK",
                    "必看广告 上报结束 上报必看广告日志 返回结果 responseCode:$responseCode,reportUrl:$reportUrl"
                )

            } catch (e: Throwable) {
                AdLogger.d("上报出错了：${e}")
                httpResponseResult.success = false
                httpResponseResult.responseMsg = e.message
            } finally {
                connection?.disconnect()
            }
            return@withContext httpResponseResult
        }


    }

    /**
     * Runs apiLogReport in a GlobalScope async on the IO dispatcher and suspends until it
     * completes, so the calling main-dispatcher coroutine does not block the main thread.
     */
    private suspend fun getResult(reportUrl: String, maxCount: Int): AdResult {
        return GlobalScope.async(Dispatchers.IO) {
            return@async apiLogReport(reportUrl, maxCount)
        }.await()

    }






    /**
     * Wraps the single URL in a list so both overloads share the same loop.
     */
    fun adActionReport(adId: String?, url: String) {
        val list = ArrayList<String>()
        list.add(url)
        adActionReport(adId, list)
    }

    fun adActionReport(adId: String?, list: List<String>?) {

        // A null or empty list reports nothing.
        if (list == null || list.isEmpty()) return
        for (item in list) {
            if (TextUtils.isEmpty(item)) {
                continue
            }
            val formatUrl = formatUrl(item)
            if (TextUtils.isEmpty(formatUrl)) {
                continue
            }
            // Each URL gets a new main-dispatcher scope, so its report runs on its own and is not
            // waited on by the loop.
            val mainScope: CoroutineScope = CoroutineScope(Dispatchers.Main)
            mainScope.launch {


                AdLogger.d("上报地址：${formatUrl}")
                val adResult = getResult(formatUrl, COUNT_RETRY_COUNT)
                AdLogger.d("【EventTrack】reportByTrackType: \$trackType 上报结果" + adResult.success + " formatUrl：$formatUrl")
                // A failed result with a 301 or 302 code, meaning a redirect with no Location, is
                // logged as reported. Other failures build a JSONObject from the URL and adId.
                if (!adResult.success) {
                    if (adResult.responseCode == 302 || adResult.responseCode == 301) {
                        AdLogger.d("【EventTrack】 发生了302跳转 :  上报成功 formatUrl：$formatUrl")
                    } else {

                        //扩展参数
                        val map = HashMap<String, String?>(4)
                        map.put("reportUrl", formatUrl)
                        map.put("traceId", adId)
                        JSONObject(map)
                    }
                }
            }

            // Runs as soon as the coroutine is launched, before its request completes, so this log
            // does not mean the report finished.
            AdLogger.d("【EventTrack】 上报结束流程 Url：$formatUrl")
        }
    }

    /**
     * Returns the URL unchanged, so the empty check after it in the loop gives the same answer as
     * the one before it.
     */
    private fun formatUrl(url: String): String {
        return url
    }


}
