package uz.devops.config;

import org.springframework.boot.context.properties.EnableConfigurationProperties;
import org.springframework.context.annotation.Configuration;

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
 *
 */
@Configuration
@EnableConfigurationProperties({JWsRpcProperties.class})
public class JWsRpcConfiguration {

}
