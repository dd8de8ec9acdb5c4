package com.talvovel.ws.retrofit

import com.talvovel.droid4me.log.Logger
import com.talvovel.droid4me.log.LoggerFactory

/**
 * Supplies the logger named after AppCacheInterceptor, created on each call.
 */
private object AppCacheInterceptorLog : () -> Logger {

  override fun invoke(): Logger = LoggerFactory.getInstance(RetrofitWebServiceCaller.AppCacheInterceptor::class.java)

}
