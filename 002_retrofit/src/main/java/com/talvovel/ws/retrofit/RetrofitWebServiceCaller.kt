package com.talvovel.ws.retrofit

import com.talvovel.ws.okhttp.ReuseOkHttpClient
import okhttp3.Cache
import okhttp3.CacheControl
import okhttp3.ConnectionPool
import okhttp3.Interceptor
import okhttp3.OkHttpClient
import okhttp3.Response
import retrofit2.Call
import retrofit2.Converter
import retrofit2.Retrofit
import java.io.File
import java.io.IOException
import java.util.concurrent.TimeUnit.MILLISECONDS

/**
 * A web service caller whose server communication is performed via the Retrofit and OkHttp libraries.
 */
abstract class RetrofitWebServiceCaller<API : Any>(api: Class<API>, baseUrl: String, connectTimeout: Long,
    readTimeout: Long, writeTimeout: Long, withBuiltInCache: BuiltInCache?, vararg converterFactories: Converter.Factory) {

  /**
   * The OkHttp disk cache of the responses: its [directory], and its [size] in bytes.
   */
  class BuiltInCache(val directory: File = File(System.getProperty("java.io.tmpdir"), "ws-cache"),
                     val size: Long = 10L * 1024 * 1024)

  /**
   * Answers a request from the cache when the server can't be reached.
   */
  class AppCacheInterceptor : Interceptor {

    override fun intercept(chain: Interceptor.Chain): Response = try {
      chain.proceed(chain.request())
    } catch (exception: IOException) {
      AppCacheInterceptorLog().warn("Server unreachable, answering from the cache", exception)
      chain.proceed(chain.request().newBuilder().cacheControl(CacheControl.FORCE_CACHE).build())
    }

  }

  /**
   * The Retrofit service of the [api], for the subclasses to call.
   */
  protected val service: API

  init {
    val builder = OkHttpClient.Builder().connectTimeout(connectTimeout, MILLISECONDS)
        .readTimeout(readTimeout, MILLISECONDS).writeTimeout(writeTimeout, MILLISECONDS)
    withBuiltInCache?.let { builder.cache(Cache(it.directory, it.size)).addInterceptor(AppCacheInterceptor()) }
    val client = builder.build()
    // Without the annotation, each call gets its own connection pool, so no connection is reused
    val reuse = javaClass.isAnnotationPresent(ReuseOkHttpClient::class.java)
    val retrofit = Retrofit.Builder().baseUrl(baseUrl)
        .callFactory { (if (reuse) client else client.newBuilder().connectionPool(ConnectionPool()).build()).newCall(it) }
    converterFactories.forEach { retrofit.addConverterFactory(it) }
    service = retrofit.build().create(api)
  }

  /**
   * Executes the [call] and maps its body to an instance of [clazz].
   */
  fun <T> execute(clazz: Class<T>, call: Call<String>): T? {
    RetrofitWebServiceCallerLog().debug("Calling ${call.request().url}")
    return mapResponseToObject(call.execute().body(), clazz)
  }

  /**
   * Maps the [responseBody] to an instance of [clazz].
   */
  abstract fun <T> mapResponseToObject(responseBody: String?, clazz: Class<T>): T?

}
