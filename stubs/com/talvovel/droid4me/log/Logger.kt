// Stand-in for the droid4me logger, which no registry serves: it writes through java.util.logging.
package com.talvovel.droid4me.log

import java.util.logging.Level

/**
 * Writes messages under the name it is given.
 */
class Logger(name: String) {

  private val logger = java.util.logging.Logger.getLogger(name)

  /**
   * Logs the [message] at debug level.
   */
  fun debug(message: String) = logger.fine(message)

  /**
   * Logs the [message] and its [throwable] as a warning.
   */
  fun warn(message: String, throwable: Throwable) = logger.log(Level.WARNING, message, throwable)

}

/**
 * Hands out the loggers.
 */
object LoggerFactory {

  /**
   * Returns a logger named after the [clazz].
   */
  @JvmStatic
  fun getInstance(clazz: Class<*>) = Logger(clazz.name)

}
