/*
 * Runtime-retained annotation that attaches one name string to a single method parameter, so
 * reflection can read the name per parameter.
 */
package uz.devops.annotation;

import java.lang.annotation.Documented;
import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

import javax.validation.constraints.NotNull;

/**
 * NotNull on the element is declared metadata only; the annotation itself requires a value anyway
 * because value has no default.
 */
@Documented
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.PARAMETER)
public @interface WsRpcParam {
    /**
     * set required param
     *
     * @return param name
     */
    @NotNull
    String value();
}
