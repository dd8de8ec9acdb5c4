// Stand-in for the droid4me Jackson exceptions, which no registry serves.
package com.talvovel.droid4me.ext.json.jackson

/**
 * The exceptions of the Jackson parsing.
 */
object JacksonExceptions {

  /**
   * Thrown when a body can't be parsed; the failure is its [cause].
   */
  class JacksonParsingException(cause: Throwable) : RuntimeException(cause)

}
