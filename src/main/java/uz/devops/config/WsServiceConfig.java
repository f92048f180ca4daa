/*
 * Turns on a STOMP message broker over WebSocket, with SockJS fallback, only when
 * jws-rpc.ws-server.active is set to true. During startup Spring calls registerStompEndpoints and
 * configureMessageBroker, and both read the WsServerProperties held in the injected
 * JWsRpcProperties. The endpoint path, origin patterns and destination prefixes therefore come
 * from configuration, or from the defaults set in JWsRpcProperties.
 */
package uz.devops.config;

import javax.annotation.PostConstruct;

import lombok.RequiredArgsConstructor;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.boot.autoconfigure.condition.ConditionalOnProperty;
import org.springframework.context.annotation.Configuration;
import org.springframework.messaging.simp.config.MessageBrokerRegistry;
import org.springframework.web.socket.config.annotation.EnableWebSocketMessageBroker;
import org.springframework.web.socket.config.annotation.StompEndpointRegistry;
import org.springframework.web.socket.config.annotation.WebSocketMessageBrokerConfigurer;

@Configuration
@ConditionalOnProperty(prefix = "jws-rpc.ws-server", name = "active", havingValue = "true")
@EnableWebSocketMessageBroker
@RequiredArgsConstructor
public class WsServiceConfig implements WebSocketMessageBrokerConfigurer {

    private static final Logger log = LoggerFactory.getLogger(WsServiceConfig.class);

    private final JWsRpcProperties jWsRpcProperties;

    @PostConstruct
    public void init() {
        log.info("Start config web config: {}", jWsRpcProperties);
    }

    @Override
    public void registerStompEndpoints(StompEndpointRegistry registry) {
        // Clients connect at the configured endpoint; origin patterns limit which other sites may
        // connect, and withSockJS adds fallback transports for clients without native WebSocket.
        registry.addEndpoint(jWsRpcProperties.getWsServer().getEndPoint())
            .setAllowedOriginPatterns(jWsRpcProperties.getWsServer().getAllowedOrigins()).withSockJS();
    }

    @Override
    public void configureMessageBroker(MessageBrokerRegistry registry) {
        // Destinations that start with an application prefix go to message-handling methods, and
        // those that start with a broker prefix go to the in-memory simple broker, which relays
        // them to subscribers.
        registry.setApplicationDestinationPrefixes(jWsRpcProperties.getWsServer().getApplicationPrefix())
            .enableSimpleBroker(jWsRpcProperties.getWsServer().getBrokerPrefix());
    }
}
