// Stand-in for the droid4me Jackson exceptions, which no registry serves.
package com.talvovel.droid4me.ext.json.jackson

/** The Jackson parsing exceptions. */
object JacksonExceptions {
  /** Thrown when a body can't be parsed, with the failure as [cause]. */
  class JacksonParsingException(cause: Throwable) : RuntimeException(cause)
}
