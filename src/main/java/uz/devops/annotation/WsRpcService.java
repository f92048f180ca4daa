/*
 * Runtime-retained class-level annotation whose string value names the JSON-RPC WebSocket endpoint
 * that the annotated service type is published under.
 */
package uz.devops.annotation;

import java.lang.annotation.Documented;
import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

import javax.validation.constraints.NotBlank;

@Documented
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.TYPE)
public @interface WsRpcService {
    /**
     * Json rpc ws endpoint
     *
     * @return the target
     */
    @NotBlank
    String value();

}
