package com.talvovel.ws.retrofit

import com.fasterxml.jackson.databind.JsonMappingException
import com.fasterxml.jackson.databind.ObjectMapper
import com.talvovel.droid4me.ext.json.jackson.JacksonExceptions
import retrofit2.converter.jackson.JacksonConverterFactory
import retrofit2.converter.scalars.ScalarsConverterFactory

/**
 * A web service caller whose server communication is performed via the Retrofit library,
 * and whose Json parsing is performed via the Jackson library.
 */
abstract class JacksonRetrofitWebServiceCaller<API : Any> : RetrofitWebServiceCaller<API> {

  /**
   * The scalars converter comes first, so a String body stays as it is.
   * Timeouts default to 10000 each.
   */
  @JvmOverloads
  constructor(api: Class<API>, baseUrl: String, connectTimeout: Long = 10000L,
              readTimeout: Long = 10000L, writeTimeout: Long = 10000L, withBuiltInCache: BuiltInCache? = BuiltInCache())
      : super(api, baseUrl, connectTimeout, readTimeout, writeTimeout, withBuiltInCache,
              ScalarsConverterFactory.create(),
              JacksonConverterFactory.create())

  /**
   * Separate mapper instance used only by mapResponseToObject.
   */
  private val mapper = ObjectMapper()

  /**
   * Any parsing failure, including a null body, surfaces as a JacksonParsingException.
   */
  override fun <T> mapResponseToObject(responseBody: String?, clazz: Class<T>): T? {
    try {
      return mapper.readValue(responseBody, clazz)
    } catch (exception: JsonMappingException) {
      throw JacksonExceptions.JacksonParsingException(exception)
    } catch (exception: Exception) {
      throw JacksonExceptions.JacksonParsingException(exception)
    }
  }

}
