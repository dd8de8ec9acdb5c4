/*
 * Runs the callers against a mock server that answers queued responses in order. Each test queues
 * bodies, builds a caller on the server's URL and checks a mapped result, a thrown parsing
 * failure, a cache fallback after shutdown, or connection reuse.
 */
package com.talvovel.ws.retrofit

import com.talvovel.droid4me.ext.json.jackson.JacksonExceptions.JacksonParsingException
import com.talvovel.ws.okhttp.ReuseOkHttpClient
import com.talvovel.ws.retrofit.RetrofitWebServiceCaller.BuiltInCache
import okhttp3.mockwebserver.MockResponse
import okhttp3.mockwebserver.MockWebServer
import org.junit.Assert.assertEquals
import org.junit.Assert.assertThrows
import org.junit.Test
import retrofit2.Call
import retrofit2.http.GET
import java.nio.file.Files

interface Api {
  @GET("item")
  fun item(): Call<String>
}

open class Caller(url: String, cache: BuiltInCache? = null) :
    JacksonRetrofitWebServiceCaller<Api>(Api::class.java, url, withBuiltInCache = cache) {
  fun item() = execute(Map::class.java, service.item())
}

@ReuseOkHttpClient
class ReusingCaller(url: String) : Caller(url)

class CallerTest {

  private val server = MockWebServer()
  private val url = server.url("/").toString()

  private fun answer(body: String, code: Int = 200) = server.enqueue(MockResponse().setBody(body).setResponseCode(code))

  @Test
  fun mapsJsonBody() {
    answer("""{"a":1}""")
    assertEquals(mapOf("a" to 1), Caller(url).item())
  }

  @Test
  fun unmappableBodiesThrow() {
    answer("[]")
    answer("", 500)
    // A JSON array can't map to a Map, and a 500 gives an empty body, so each call throws.
    repeat(2) { assertThrows(JacksonParsingException::class.java) { Caller(url).item() } }
  }

  @Test
  fun answersFromCacheWhenServerIsDown() {
    answer("""{"a":1}""")
    val caller = Caller(url, BuiltInCache(Files.createTempDirectory("cache").toFile()))
    caller.item()
    // With the server down, the IOException makes AppCacheInterceptor retry with FORCE_CACHE, so
    // the stored first response answers.
    server.shutdown()
    assertEquals(mapOf("a" to 1), caller.item())
  }

  @Test
  fun reusesClientOnlyWithAnnotation() {
    for ((caller, sequence) in listOf(Caller(url) to 0, ReusingCaller(url) to 1)) {
      repeat(2) { answer("{}"); caller.item() }
      server.takeRequest()
      // sequenceNumber counts requests on one connection: 0 means a new pool per call, 1 means
      // reuse.
      assertEquals(sequence, server.takeRequest().sequenceNumber)
    }
  }

}
