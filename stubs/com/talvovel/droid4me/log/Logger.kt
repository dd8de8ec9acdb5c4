// Stand-in for the droid4me logger, which no registry serves.
package com.talvovel.droid4me.log

/** Writes through java.util.logging under the [name]. */
class Logger(name: String) {
  private val logger = java.util.logging.Logger.getLogger(name)

  /** Logs the [message] at debug level. */
  fun debug(message: String) = logger.fine(message)

  /** Logs the [message] as a warning. */
  fun warn(message: String) = logger.warning(message)
}

/** Hands out the loggers. */
object LoggerFactory {
  /** Returns the logger of [clazz]. */
  fun getInstance(clazz: Class<*>) = Logger(clazz.name)
}
