package com.talvovel.ws.okhttp;

import java.lang.annotation.ElementType;
import java.lang.annotation.Inherited;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * An annotation to be put on Smart WS HTTP calls to indicate that the OkHttp client should be reused or not between the HTTP calls
 *
 */
// Ensures that the annotation can be read by the Java introspection mechanisms at runtime
@Retention(value = RetentionPolicy.RUNTIME)
// Defines this annotation can be put on every type
@Target(value = {ElementType.TYPE})
// Indicates that the subclasses have the annotation by default
@Inherited
public @interface ReuseOkHttpClient
{
}
