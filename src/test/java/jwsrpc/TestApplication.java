/*
 * Supplies the beans the tests drive: one extra ErrorHandler, a "user" RPC service whose methods
 * cover success, mapped failures and an unannotated parameter, and a JMS listener that answers
 * sendAndReceive on the "echo" queue.
 */
package jwsrpc;

import java.io.IOException;

import javax.jms.JMSException;
import javax.jms.Message;

import lombok.RequiredArgsConstructor;
import org.springframework.boot.autoconfigure.SpringBootApplication;
import org.springframework.context.annotation.Bean;
import org.springframework.jms.annotation.JmsListener;
import org.springframework.stereotype.Component;
import org.springframework.stereotype.Service;

import uz.devops.annotation.WsRpcError;
import uz.devops.annotation.WsRpcErrors;
import uz.devops.annotation.WsRpcMethod;
import uz.devops.annotation.WsRpcParam;
import uz.devops.annotation.WsRpcService;
import uz.devops.model.WsData;
import uz.devops.service.ArtemisClient;
import uz.devops.service.ErrorHandler;
import uz.devops.service.dto.UserPartnerReqDTO;
import uz.devops.service.impl.DefaultErrorHandler;

/**
 * Application of the tests: outside uz.devops, so the library comes in through auto-configuration.
 */
@SpringBootApplication
public class TestApplication {

    /**
     * The processor consults this handler only after the method's own WsRpcErrors entries fail to
     * match.
     */
    @Bean
    public ErrorHandler unsupportedErrorHandler() {
        return new DefaultErrorHandler(UnsupportedOperationException.class, 4000);
    }

    @Service
    @WsRpcService("user")
    public static class UserRpcService {

        @WsRpcMethod("rename")
        public UserPartnerReqDTO rename(@WsRpcParam("user") UserPartnerReqDTO user, @WsRpcParam("username") String username) {
            // Returns a new DTO that keeps the INN and swaps the name; callers see it as a map.
            return new UserPartnerReqDTO(username, user.getInn());
        }

        @WsRpcMethod("fail")
        @WsRpcErrors({@WsRpcError(exception = IllegalStateException.class, code = 1001, data = "state")})
        public void fail(@WsRpcParam("error") String error) throws IOException {
            switch (error) {
                case "state":
                    throw new IllegalStateException("bad state");
                case "unsupported":
                    throw new UnsupportedOperationException("not supported");
                default:
                    // Any other value, such as "io", throws a checked exception that no mapping
                    // covers.
                    throw new IOException("io");
            }
        }

        @WsRpcMethod("unnamed")
        public String unnamed(String value) {
            return value;
        }
    }

    /**
     * Answers ArtemisClient.sendAndReceive on the "echo" queue.
     */
    @Component
    @RequiredArgsConstructor
    public static class EchoListener {

        private final ArtemisClient artemisClient;

        @JmsListener(destination = "echo")
        public void listen(Message message) throws JMSException {
            WsData<?> data = message.getBody(WsData.class);
            // Passes the received message to callBackMessage; the test expects the reply to carry
            // that message's correlation id.
            artemisClient.callBackMessage(new WsData<>(data.getDestination(), "echo " + data.getData()), message);
        }
    }
}
