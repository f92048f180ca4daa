/*
 * Declares one exception-to-error mapping that can only be nested inside WsRpcErrors;
 * WsRpcProcessorImpl checks the entries in order and answers with the first one whose exception
 * type matches.
 */
package uz.devops.annotation;

import java.lang.annotation.Documented;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * One entry of {@link WsRpcErrors}: maps an exception thrown by the method to a JSON-RPC error.
 */
@Documented
@Retention(RetentionPolicy.RUNTIME)
@Target({})
public @interface WsRpcError {
    /**
     * @return exception type (subclasses match too)
     */
    Class<? extends Throwable> exception();

    // JSON-RPC error code placed in the response's error object.
    int code();

    /**
     * @return error message; the exception's message when empty
     */
    String message() default "";

    // Copied as-is into the error's data member, so the default gives an empty string there, not
    // null.
    String data() default "";
}
