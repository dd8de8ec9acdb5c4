package com.talvovel.ws.retrofit

import com.talvovel.droid4me.ext.json.jackson.JacksonExceptions.JacksonParsingException
import com.talvovel.ws.okhttp.ReuseOkHttpClient
import com.talvovel.ws.retrofit.RetrofitWebServiceCaller.BuiltInCache
import okhttp3.mockwebserver.MockResponse
import okhttp3.mockwebserver.MockWebServer
import org.junit.Assert.assertEquals
import org.junit.Assert.assertThrows
import org.junit.Rule
import org.junit.Test
import org.junit.rules.TemporaryFolder
import retrofit2.Call
import retrofit2.http.GET
import retrofit2.http.Path

interface Api {
  @GET("{id}")
  fun item(@Path("id") id: String): Call<String>
}

open class Caller(url: String, cache: BuiltInCache? = null) :
    JacksonRetrofitWebServiceCaller<Api>(Api::class.java, url, withBuiltInCache = cache) {
  fun item(id: String) = execute(Map::class.java, service.item(id))
}

@ReuseOkHttpClient
class ReusingCaller(url: String) : Caller(url)

class JacksonRetrofitWebServiceCallerTest {

  @get:Rule
  val folder = TemporaryFolder()

  private val server = MockWebServer()

  private fun url() = server.url("/").toString()

  private fun enqueue(vararg bodies: String) = bodies.forEach { server.enqueue(MockResponse().setBody(it)) }

  @Test
  fun mapsJsonBody() {
    enqueue("""{"name":"a"}""")
    assertEquals(mapOf("name" to "a"), Caller(url()).item("1"))
  }

  @Test
  fun unmappableBodiesThrow() {
    enqueue("not json")
    server.enqueue(MockResponse().setResponseCode(500))
    val caller = Caller(url())
    repeat(2) { assertThrows(JacksonParsingException::class.java) { caller.item("1") } }
  }

  @Test
  fun answersFromCacheWhenServerIsDown() {
    enqueue("""{"name":"a"}""")
    val caller = Caller(url(), BuiltInCache(folder.root, 1_000_000))
    caller.item("1")
    server.shutdown()
    assertEquals(mapOf("name" to "a"), caller.item("1"))
  }

  @Test
  fun reusesClientOnlyWithAnnotation() {
    enqueue("{}", "{}", "{}", "{}")
    for ((caller, sequence) in listOf(Caller(url()) to 0, ReusingCaller(url()) to 1)) {
      repeat(2) { caller.item("1") }
      server.takeRequest()
      assertEquals(sequence, server.takeRequest().sequenceNumber)
    }
  }

}
