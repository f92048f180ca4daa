/*
 * Builds a table from RPC names to methods once all singletons exist, then serves each request by
 * looking up its method, binding named params to arguments through Jackson and invoking the method
 * on its owning bean. Failures become error responses in two stages: first the method's own
 * WsRpcErrors entries, then the injected ErrorHandler beans, each stage taking the first
 * isInstance match. Anything left unmatched propagates to the caller. Both maps are written only
 * by registerEndpoints and are read while requests are handled.
 */
package uz.devops.service.impl;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Parameter;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import com.fasterxml.jackson.databind.ObjectMapper;

import lombok.RequiredArgsConstructor;
import lombok.extern.slf4j.Slf4j;
import org.springframework.beans.factory.SmartInitializingSingleton;
import org.springframework.context.ApplicationContext;
import org.springframework.stereotype.Service;
import org.springframework.util.ClassUtils;

import uz.devops.annotation.WsRpcError;
import uz.devops.annotation.WsRpcErrors;
import uz.devops.annotation.WsRpcMethod;
import uz.devops.annotation.WsRpcParam;
import uz.devops.annotation.WsRpcService;
import uz.devops.config.JWsRpcProperties;
import uz.devops.exception.InvalidParamsException;
import uz.devops.exception.InvalidWrapperException;
import uz.devops.exception.MethodNotFoundException;
import uz.devops.exception.MethodParamsMetaDataException;
import uz.devops.model.JsonRpcError;
import uz.devops.model.JsonRpcRequest;
import uz.devops.model.JsonRpcResponse;
import uz.devops.service.EndpointHandler;
import uz.devops.service.ErrorHandler;
import uz.devops.service.WsRpcProcessor;

/**
 * Runs the @WsRpcMethod that a request names, "<@WsRpcService value>.<@WsRpcMethod value>", and
 * wraps its result, or its error, in a JsonRpcResponse.
 */
@Slf4j
@Service
@RequiredArgsConstructor
public class WsRpcProcessorImpl implements WsRpcProcessor, EndpointHandler<Method>, SmartInitializingSingleton {

    private final ApplicationContext applicationContext;
    private final JWsRpcProperties properties;
    private final ObjectMapper objectMapper;
    private final List<ErrorHandler> errorHandlers;

    /**
     * Key is "<service>.<method>"; a later registration under the same name replaces the earlier
     * one, because put overwrites.
     */
    private final Map<String, Method> endpoints = new HashMap<>();
    /**
     * Bean that owns each registered method, passed as the receiver to invoke.
     */
    private final Map<Method, Object> targets = new HashMap<>();

    /**
     * Runs after every singleton has been created, so getBeansWithAnnotation sees all service
     * beans.
     */
    @Override
    public void afterSingletonsInstantiated() {
        registerEndpoints();
    }

    @Override
    public void registerEndpoints() {
        for (Object bean : applicationContext.getBeansWithAnnotation(WsRpcService.class).values()) {
            // Unwraps a CGLIB-generated subclass, so the package check and annotation lookup use
            // the user's own class.
            Class<?> type = ClassUtils.getUserClass(bean);
            // The trailing dot keeps only classes under packageName: with "jwsrpc",
            // jwsrpc.TestApplication$UserRpcService passes but jwsrpcx.Foo does not.
            if (!type.getName().startsWith(properties.getPackageName() + ".")) {
                continue;
            }
            String service = type.getAnnotation(WsRpcService.class).value();
            // getMethods returns only public methods, inherited ones included, so non-public
            // annotated methods are never registered.
            for (Method method : type.getMethods()) {
                WsRpcMethod rpcMethod = method.getAnnotation(WsRpcMethod.class);
                if (rpcMethod != null) {
                    String name = service + "." + rpcMethod.value();
                    log.info("Register json rpc method: {}", name);
                    endpoints.put(name, method);
                    targets.put(method, bean);
                }
            }
        }
    }

    /**
     * Returns a JsonRpcResponse on success and for every mapped failure; rethrows the original
     * exception when nothing matches, as with the IOException from user.fail.
     */
    @Override
    public Object process(JsonRpcRequest request) throws Exception {
        Method method = endpoints.get(request.getMethod());
        try {
            if (method == null) {
                throw new MethodNotFoundException();
            }
            // Converts the return value into plain Jackson values (maps, lists, scalars), so a
            // returned DTO reaches the response as a Map.
            Object result = objectMapper.convertValue(handle(request, method), Object.class);
            return new JsonRpcResponse(request.getId(), result, null);
        } catch (Exception e) {
            // method is null when the name is unknown, so MethodNotFoundException goes straight to
            // the ErrorHandler beans.
            WsRpcErrors errors = method == null ? null : method.getAnnotation(WsRpcErrors.class);
            for (WsRpcError error : errors == null ? new WsRpcError[0] : errors.value()) {
                if (error.exception().isInstance(e)) {
                    // An empty annotation message falls back to the exception's own:
                    // IllegalStateException("bad state") gives "bad state".
                    String message = error.message().isEmpty() ? e.getMessage() : error.message();
                    return new JsonRpcResponse(request.getId(), null, new JsonRpcError(error.code(), message, error.data()));
                }
            }
            // When several handlers match, the first one in the injected list wins.
            for (ErrorHandler errorHandler : errorHandlers) {
                if (errorHandler.getExceptionType().isInstance(e)) {
                    return errorHandler.buildResponse(e, request);
                }
            }
            throw e;
        }
    }

    @Override
    public Object handle(JsonRpcRequest request, Method method) throws Exception {
        if (request.getParams() != null && !(request.getParams() instanceof Map)) {
            throw new InvalidWrapperException();
        }
        Map<?, ?> params = request.getParams() == null ? Map.of() : (Map<?, ?>) request.getParams();
        Parameter[] parameters = method.getParameters();
        Object[] args = new Object[parameters.length];
        for (int i = 0; i < parameters.length; i++) {
            // A parameter without the annotation fails whatever the request holds, before the
            // method ever runs.
            WsRpcParam param = parameters[i].getAnnotation(WsRpcParam.class);
            if (param == null) {
                throw new MethodParamsMetaDataException();
            }
            // Only presence is checked, so a key mapped to null passes here.
            if (!params.containsKey(param.value())) {
                throw new InvalidParamsException();
            }
            try {
                // Converts to the full generic type, so a List<String> parameter gets String
                // elements; keys in params that no parameter names are ignored.
                args[i] = objectMapper.convertValue(params.get(param.value()),
                    objectMapper.constructType(parameters[i].getParameterizedType()));
            } catch (IllegalArgumentException e) {
                // A Jackson conversion failure, such as the string "ali" given for a
                // UserPartnerReqDTO, becomes an invalid-params error.
                throw new InvalidParamsException();
            }
        }
        try {
            return method.invoke(targets.get(method), args);
        } catch (InvocationTargetException e) {
            // Unwraps the target's own exception so process can match it against WsRpcErrors and
            // the handlers; a cause that is an Error stays wrapped in the
            // InvocationTargetException.
            throw e.getTargetException() instanceof Exception cause ? cause : e;
        }
    }
}
