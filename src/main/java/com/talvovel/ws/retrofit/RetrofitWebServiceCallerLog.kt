/*
 * Gives the RetrofitWebServiceCaller logger through a no-argument function; each invocation asks
 * LoggerFactory again and stores nothing here.
 */
package com.talvovel.ws.retrofit

import com.talvovel.droid4me.log.Logger
import com.talvovel.droid4me.log.LoggerFactory

internal object RetrofitWebServiceCallerLog : () -> Logger {

  override fun invoke(): Logger = LoggerFactory.getInstance(RetrofitWebServiceCaller::class.java)
}
