package com.talvovel.ws.retrofit

import com.talvovel.ws.okhttp.ReuseOkHttpClient
import okhttp3.Cache
import okhttp3.CacheControl
import okhttp3.ConnectionPool
import okhttp3.Interceptor
import okhttp3.OkHttpClient
import retrofit2.Call
import retrofit2.Converter
import retrofit2.Retrofit
import java.io.File
import java.io.IOException
import java.util.concurrent.TimeUnit.MILLISECONDS

/** A web service caller that calls its server through Retrofit and OkHttp. */
abstract class RetrofitWebServiceCaller<API : Any>(api: Class<API>, baseUrl: String, connectTimeout: Long,
    readTimeout: Long, writeTimeout: Long, withBuiltInCache: BuiltInCache?, vararg converterFactories: Converter.Factory) {

  /** The disk cache of the responses, of [size] bytes. */
  class BuiltInCache(val directory: File = File(System.getProperty("java.io.tmpdir"), "ws"), val size: Long = 10L shl 20)

  /** Answers from the cache when the server can't be reached. */
  class AppCacheInterceptor : Interceptor {
    /**
     * Only an IOException, such as an unreachable server, falls back to the cache; HTTP error
     * codes pass through. With nothing cached, OkHttp answers FORCE_CACHE with a 504 whose body is
     * null.
     */
    override fun intercept(chain: Interceptor.Chain) = try {
      chain.proceed(chain.request())
    } catch (exception: IOException) {
      AppCacheInterceptorLog().warn("Answering from the cache: $exception")
      chain.proceed(chain.request().newBuilder().cacheControl(CacheControl.FORCE_CACHE).build())
    }
  }

  /** The Retrofit service, for the subclasses to call. */
  protected val service: API

  init {
    // Timeouts are in milliseconds, so the default 10000 is 10 seconds. The default cache is 10
    // shl 20 = 10485760 bytes. The fallback interceptor is only added when there is a cache.
    val client = OkHttpClient.Builder().connectTimeout(connectTimeout, MILLISECONDS)
        .readTimeout(readTimeout, MILLISECONDS).writeTimeout(writeTimeout, MILLISECONDS)
        .apply { withBuiltInCache?.let { cache(Cache(it.directory, it.size)).addInterceptor(AppCacheInterceptor()) } }.build()
    // Unless annotated, each call gets a new connection pool
    val reuse = javaClass.isAnnotationPresent(ReuseOkHttpClient::class.java)
    // The factory runs for every call. Without the annotation, each call gets a client with its
    // own fresh pool, which shares the cache but never an open connection.
    service = Retrofit.Builder().baseUrl(baseUrl)
        .callFactory { (if (reuse) client else client.newBuilder().connectionPool(ConnectionPool()).build()).newCall(it) }
        .apply { converterFactories.forEach { addConverterFactory(it) } }.build().create(api)
  }

  /** Executes the [call] and maps its body to an instance of [clazz]. */
  fun <T> execute(clazz: Class<T>, call: Call<String>): T? {
    RetrofitWebServiceCallerLog().debug("Calling ${call.request().url}")
    // Retrofit gives a null body for non-2xx codes, and that null is still handed to the mapper. A
    // Call executes only once.
    return mapResponseToObject(call.execute().body(), clazz)
  }

  /** Maps the [responseBody] to an instance of [clazz]. */
  abstract fun <T> mapResponseToObject(responseBody: String?, clazz: Class<T>): T?

}
