/*
 * Exposes the AppCacheInterceptor logger as a no-argument function, so callers invoke this object
 * to get it.
 */
package com.talvovel.ws.retrofit

import com.talvovel.droid4me.log.Logger
import com.talvovel.droid4me.log.LoggerFactory

internal object AppCacheInterceptorLog : () -> Logger {

  override fun invoke(): Logger = LoggerFactory.getInstance(RetrofitWebServiceCaller.AppCacheInterceptor::class.java)

}
