/*
 * Spring configuration that scans the uz.devops package, binds JWsRpcProperties from the jws-rpc
 * settings, and registers one ErrorHandler bean for each library exception. Each
 * DefaultErrorHandler pairs an exception class with a numeric code, so getExceptionType reports
 * the class it answers for. Because all four beans share the ErrorHandler type, they are told
 * apart by their bean method names.
 */
package uz.devops.config;

import org.springframework.boot.context.properties.EnableConfigurationProperties;
import org.springframework.context.annotation.Bean;
import org.springframework.context.annotation.ComponentScan;
import org.springframework.context.annotation.Configuration;

import uz.devops.exception.InvalidParamsException;
import uz.devops.exception.InvalidWrapperException;
import uz.devops.exception.MethodNotFoundException;
import uz.devops.exception.MethodParamsMetaDataException;
import uz.devops.service.ErrorHandler;
import uz.devops.service.impl.DefaultErrorHandler;

/**
 * @jws-rpc:
 *   gateway: user-service
 *   microservice: ws-service
 *   packageName: uz.devops.service
 *   reactive: true / false
 *   ws-server:
 *      active: true / false
 *      end-point: /stomp >default>
 *      application-prefix: "/app" >default>
 *      broker-prefix: "/topic" >default>
 *      allowed-origins: origin patterns of other sites, none >default> (same origin only)
 *
 */
@Configuration
@ComponentScan("uz.devops")
@EnableConfigurationProperties({JWsRpcProperties.class})
public class JWsRpcConfiguration {

    @Bean
    public ErrorHandler invalidWrapperErrorHandler() {
        // -32600 is the JSON-RPC 2.0 Invalid Request code, used here when a result wrapper is not
        // an object type.
        return new DefaultErrorHandler(InvalidWrapperException.class, -32600);
    }

    @Bean
    public ErrorHandler methodNotFoundErrorHandler() {
        // -32601 is the JSON-RPC 2.0 Method not found code.
        return new DefaultErrorHandler(MethodNotFoundException.class, -32601);
    }

    @Bean
    public ErrorHandler invalidParamsErrorHandler() {
        // -32602 is the JSON-RPC 2.0 Invalid params code.
        return new DefaultErrorHandler(InvalidParamsException.class, -32602);
    }

    @Bean
    public ErrorHandler methodParamsMetaDataErrorHandler() {
        // -32603 is the JSON-RPC 2.0 Internal error code, so failures reading parameter metadata
        // surface as internal errors.
        return new DefaultErrorHandler(MethodParamsMetaDataException.class, -32603);
    }
}
