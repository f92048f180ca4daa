/*
 * Starts two Spring contexts from one main: the first runs the STOMP gateway with the embedded
 * broker, and the second joins that broker with no web server. RpcController wraps each STOMP
 * request with /topic/rpc as its reply destination and sends it to the microservice queue, where
 * UserRpcService's methods can answer it. Both contexts use packageName "example", so the nested
 * service class falls inside the registration filter.
 */
package example;

import java.util.List;
import java.util.stream.Collectors;
import java.util.stream.IntStream;

import lombok.RequiredArgsConstructor;
import org.springframework.boot.WebApplicationType;
import org.springframework.boot.autoconfigure.SpringBootApplication;
import org.springframework.boot.builder.SpringApplicationBuilder;
import org.springframework.messaging.handler.annotation.MessageMapping;
import org.springframework.stereotype.Controller;
import org.springframework.stereotype.Service;

import uz.devops.annotation.WsRpcMethod;
import uz.devops.annotation.WsRpcParam;
import uz.devops.annotation.WsRpcService;
import uz.devops.config.JWsRpcProperties;
import uz.devops.model.JsonRpcRequest;
import uz.devops.model.WsData;
import uz.devops.service.WsArtemisRpcService;
import uz.devops.service.dto.UserPartnerReqDTO;

/**
 * Example: a gateway (STOMP on port 8080, embedded Artemis broker) and a microservice (no web
 * server, connected to the gateway's broker) in one JVM. Start command: see README.
 */
@SpringBootApplication
public class ExampleApplication {

    public static void main(String[] args) {
        // Must run first: this context hosts the embedded broker with server-id 0, and run returns
        // only once it has started.
        new SpringApplicationBuilder(ExampleApplication.class)
            .properties("jws-rpc.ws-server.active=true", "server.port=8080", "jws-rpc.packageName=example",
                "spring.artemis.embedded.server-id=0")
            .run(args);
        // The embedded broker is disabled and the web server is off, so this context connects to
        // the first one's broker.
        new SpringApplicationBuilder(ExampleApplication.class)
            .web(WebApplicationType.NONE)
            .properties("jws-rpc.ws-server.active=false", "jws-rpc.packageName=example",
                "spring.artemis.embedded.server-id=0", "spring.artemis.embedded.enabled=false")
            .run(args);
    }

    /**
     * Microservice side: JSON-RPC methods "user.greet" and "user.cards".
     */
    @Service
    @WsRpcService("user")
    public static class UserRpcService {

        @WsRpcMethod("greet")
        public String greet(@WsRpcParam("user") UserPartnerReqDTO user) {
            return "Hello, " + user.getUsername() + " (INN " + user.getInn() + ")";
        }

        @WsRpcMethod("cards")
        public List<String> cards(@WsRpcParam("user") UserPartnerReqDTO user, @WsRpcParam("count") int count) {
            // Builds count identifiers from the INN: inn "123" with count 3 gives ["123-1",
            // "123-2", "123-3"], and a count of 0 or less gives an empty list.
            return IntStream.rangeClosed(1, count).mapToObj(i -> user.getInn() + "-" + i).collect(Collectors.toList());
        }
    }

    /**
     * Gateway side: a request sent to /app/rpc goes to the microservice; its reply comes on /topic/rpc.
     */
    @Controller
    @RequiredArgsConstructor
    public static class RpcController {

        private final WsArtemisRpcService wsArtemisRpcService;
        private final JWsRpcProperties properties;

        @MessageMapping("/rpc")
        public void rpc(JsonRpcRequest request) {
            // The reply destination travels inside the envelope; the method returns nothing, so
            // the STOMP client gets nothing from this call directly.
            wsArtemisRpcService.send(properties.getMicroservice(), new WsData<>("/topic/rpc", request));
        }
    }
}
