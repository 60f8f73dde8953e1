package unnamed;

import com.google.gson.JsonObject;

import kotlin.Unit;

import android.content.ComponentName;
import android.content.Intent;
import android.text.TextUtils;
import android.util.Log;

import com.google.gson.Gson;

import java.io.IOException;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.lang.reflect.Proxy;
import java.net.SocketTimeoutException;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Objects;
import java.util.concurrent.Executor;
import java.util.concurrent.TimeUnit;

import org.weldabex.api.AppPreferences;
import org.weldabex.api.JsonHelper;
import org.weldabex.api.WebServerIF;

/**
 * Holds one shared HTTP client for all services; every call from createService reuses it.
 */
public final class RetrofitUtil {
    public static HttpClient httpClient = null;

    /**
     * Builds the client on first use. The second null check inside the lock stops two threads that
     * both saw null from each building a client.
     */
    public static HttpClient client() {
        if (httpClient == null) {
            synchronized (RetrofitUtil.class) {
                if (httpClient == null) {
                    HttpLoggingInterceptor loggingInterceptor = new HttpLoggingInterceptor(new HttpLoggingInterceptor.Logger() {
                        @Override
                        public void log(String message) {
                            Logger2.debug("RetrofitUtil", "okhttp3: " + message);
                        }

                        @Override
                        public void logResponse(String message) {
                            Logger2.debug("RetrofitUtil", "okhttp-response: " + message);
                        }
                    });
                    // Only this value sets how much the interceptor logs; it is always attached.
                    HttpLoggingInterceptor.Level level = HttpLoggingInterceptor.Level.NONE;
                    if (level == null) {
                        throw new NullPointerException("level == null. Use Level.NONE instead.");
                    }
                    loggingInterceptor.level = level;
                    HttpClient.Builder builder = new HttpClient.Builder();
                    builder.interceptors.add(loggingInterceptor);
                    TimeUnit unit = TimeUnit.SECONDS;
                    // Connect waits up to 15 s; read and write each allow 300 s (five minutes) per
                    // operation.
                    builder.connectTimeout = DurationUtil.checkDuration(15L, unit);
                    builder.readTimeout = DurationUtil.checkDuration(300L, unit);
                    builder.writeTimeout = DurationUtil.checkDuration(300L, unit);
                    httpClient = new HttpClient(builder);
                }
            }
        }
        return httpClient;
    }

    /**
     * The base URL comes from the action, resolved against the default. No Gson converter is
     * registered here.
     */
    public static UserApi createUserApi(String apiAction) {
        return createService(UserApi.class,
                ColorMath.resolveBaseUrl(apiAction, JsonUtils.defaultBaseUrl),
                false);
    }

    /**
     * A stored web domain takes priority; a null or empty one falls back to the default base URL.
     */
    public static WeldaBexApi createBizApi(boolean noUseMessage) {
        final String serverUrl = AppPreferences.getInstance(AppContext.get()).getWebDomain();
        String finalUrl = TextUtils.isEmpty(serverUrl) ? ColorMath.resolveBaseUrl(null, JsonUtils.defaultBaseUrl) : serverUrl;

        return createService(WeldaBexApi.class, finalUrl, noUseMessage);
    }

    /**
     * Builds a Retrofit instance around client() and returns a dynamic proxy that implements the
     * service interface.
     */
    public static <S> S createService(
            Class<S> service, String baseUrl, boolean noUseMessage) {
        Platform platform = Platform.PLATFORM;
        ArrayList converterFactories = new ArrayList<>();
        List<CallAdapter.Factory> adapterFactories = new ArrayList<>();

        Objects.requireNonNull(baseUrl, "baseUrl == null");
        HttpUrl.Builder urlBuilder = new HttpUrl.Builder();
        urlBuilder.parse(null, baseUrl);
        HttpUrl httpUrl = urlBuilder.build();
        List<String> pathSegments = httpUrl.pathSegments;
        if (!"".equals(pathSegments.get(pathSegments.size() - 1))) {
            throw new IllegalArgumentException("baseUrl must end in /: " + httpUrl);
        }

        HttpClient callFactory = client();
        Objects.requireNonNull(callFactory, "client == null");

        // Without this, only the built-in converters are registered, plus the Optional one when
        // Java 8 types exist.
        if (noUseMessage) {
            Gson gson = new Gson();
            converterFactories.add(new GsonConverterFactory(gson));
        }

        Executor callbackExecutor = platform.createExecutor();

        // Make a defensive copy of the adapters and add the default Call adapter.
        List<CallAdapter.Factory> callAdapterFactories = new ArrayList<>(adapterFactories);
        DefaultCallAdapterFactory defaultCallAdapterFactory = new DefaultCallAdapterFactory(callbackExecutor);
        // Kept as 0 or 1 so it can also be added to the converter list capacity below.
        int hasJava8Types = platform.hasJava8Types ? 1 : 0;
        // The default adapter goes last, so the CompletableFuture factory is asked first when it
        // is present.
        callAdapterFactories.addAll(hasJava8Types != 0
                ? Arrays.asList(new CallAdapter.Factory[]{CompletableFutureCallAdapterFactory.INSTANCE, defaultCallAdapterFactory})
                : Collections.singletonList(defaultCallAdapterFactory));

        // Make a defensive copy of the converters.
        ArrayList converterFactories2 =
                new ArrayList<>(
                        converterFactories.size() + 1 + hasJava8Types);

        // Add the built-in converter factory first.
        BuiltInConverters builtInConverters = new BuiltInConverters();
        // Lets the built-in converters also handle Kotlin Unit as a return type.
        builtInConverters.checkForKotlinUnit = true;
        converterFactories2.add(builtInConverters);
        // Caller converters come after the built-in ones, so built-in types are never handed to
        // Gson.
        converterFactories2.addAll(converterFactories);
        converterFactories2.addAll(hasJava8Types != 0
                ? Collections.singletonList(OptionalConverterFactory.INSTANCE)
                : Collections.emptyList());

        // Both factory lists are wrapped read-only, so later changes to the local lists cannot
        // reach this instance.
        Retrofit retrofit2 =
                new Retrofit(
                        callFactory,
                        httpUrl,
                        Collections.unmodifiableList(converterFactories2),
                        Collections.unmodifiableList(callAdapterFactories),
                        callbackExecutor);

        // Proxy.newProxyInstance only accepts interfaces.
        if (!service.isInterface()) {
            throw new IllegalArgumentException("API declarations must be interfaces.");
        }
        // Walks the service and all of its superinterfaces. Any generic one fails, and the message
        // names the generic interface as well as the service.
        ArrayDeque<Class<?>> check = new ArrayDeque<>(1);
        check.add(service);
        while (!check.isEmpty()) {
            Class<?> candidate = check.removeFirst();
            if (candidate.getTypeParameters().length != 0) {
                StringBuilder message =
                        new StringBuilder("Type parameters are unsupported on ").append(candidate.getName());
                if (candidate != service) {
                    message.append(" which is an interface of ").append(service.getName());
                }
                throw new IllegalArgumentException(message.toString());
            }
            Collections.addAll(check, candidate.getInterfaces());
        }

        // When set, every method is parsed now instead of on first call. Static methods are
        // skipped, and default methods are skipped when Java 8 types exist.
        if (retrofit2.validateEagerly) {
            Platform currentPlatform = Platform.PLATFORM;
            for (Method method : service.getDeclaredMethods()) {
                if ((!currentPlatform.hasJava8Types || !method.isDefault()) && !Modifier.isStatic(method.getModifiers())) {
                    retrofit2.loadServiceMethod(method);
                }
            }
        }

        // This unchecked cast holds because the proxy implements exactly the service interface.
        return (S)
                Proxy.newProxyInstance(
                        service.getClassLoader(),
                        new Class<?>[]{service},
                        new ServiceInvocationHandler(retrofit2, service));
    }

    /**
     * Builds {"header":{"err_no":errNo},"body":{}}, so callers read local failures the same way as
     * server replies.
     */
    public static JsonObject errorResponse(int errNo) {
        JsonObject resp = new JsonObject();
        JsonObject header = new JsonObject();
        header.addProperty("err_no", errNo);
        resp.add("header", header);
        resp.add("body", new JsonObject());
        return resp;
    }

    /**
     * Never throws on call failure. Results: -402 on timeout, -3 on IOException with no network,
     * -403 on other IOException, -404 on any other Exception. Returns null after OutOfMemoryError.
     */
    public static JsonObject execute(String apiAction, HttpCall2<ResponseBody> call) {
        HttpResponse<ResponseBody> response = null;
        JsonObject ret = null;

        try {
            // SocketTimeoutException is an IOException, so its catch must stay ahead of the
            // IOException catch.
            response = call.execute();
        } catch (SocketTimeoutException timeout) {
            ret = RetrofitUtil.errorResponse(-402);
            CrashLogger.logAndWriteFile(Log.WARN, "RetrofitUtil", "#execute, SocketTimeoutException ", timeout);
        } catch (IOException e) {
            if (CommonUtils.isNetworkConnected(AppContext.get()) == false) {
                ret = errorResponse(-3);
                Logger2.error("RetrofitUtil", "#execute, IOException(no_network) ", e);
            } else {
                ret = errorResponse(-403);
                Logger2.error("RetrofitUtil", "#execute, IOException ", e);
            }
        } catch (Exception e) {
            ret = RetrofitUtil.errorResponse(-404);
            Logger2.error("RetrofitUtil", "#execute, Exception ", e);
        } catch (OutOfMemoryError e) {
            Logger2.error("RetrofitUtil", "#execute, OutOfMemoryError", e);
        }

        // A null response means a catch ran; ret is null only after OutOfMemoryError.
        if (response == null) {
            return ret;
        } else {
            return parseResponse(apiAction, response);
        }
    }

    /**
     * Returns null when a successful reply has no body or when OutOfMemoryError is caught.
     * Exceptions are mapped to the same codes as execute.
     */
    public static JsonObject parseResponse(String apiAction, HttpResponse<ResponseBody> response) {
        JsonObject ret = null;
        // parse the call result to json object
        try {
            if (!response.info.isSuccessful()) {
                int httpCode = response.info.code;
                String message = response.info.message;
                ResponseBody errMsg = response.errorBody;
                // Reading the error body can throw IOException, which then replaces the HTTP code
                // with -3 or -403.
                Logger2.warn("RetrofitUtil", "api parse failure, api_action "
                        + apiAction + ", http_status_code " + httpCode + ", message " + message
                        + ", error_body is " + (errMsg == null ? null : errMsg.string()));
                // The HTTP status is scaled to keep it apart from local codes: 404 becomes -4040
                // and 500 becomes -5000.
                ret = errorResponse(httpCode * -10);
            } else {
                ResponseBody body = response.body;
                if (body == null) {
                    Logger2.warn("RetrofitUtil", "api execute, body is null, api_action " + apiAction);
                } else {
                    String raw = body.string();

                    long startTime = System.currentTimeMillis();
                    ret = JsonUtils.parseObject(raw);
                    long costTime = System.currentTimeMillis() - startTime;
                    // Parsing slower than 3000 ms is logged at alert level; faster parses are
                    // logged at info level.
                    if (costTime > 3000) {
                        Logger2.alert("RetrofitUtil", apiAction + ", parse response to json, spend " + costTime + " mills");
                    } else {
                        Logger2.info("RetrofitUtil", apiAction + ", parse response to json, spend " + costTime + " mills");
                    }

                    int err = JsonHelper.parseErrNo(ret);
                    // These codes send a broadcast to AuthFailureReceiver. Code 1999 falls through
                    // to the company_not_active action.
                    if ((2 == err) ||
                            (1999 == err) ||
                            (222 == err) ||
                            (10004 == err)) {
                        // Login and logout replies are skipped, so a failed login never triggers
                        // the auth-failure broadcast.
                        if (apiAction.equals("biz_login_by_hashpassword")
                                || apiAction.equals("biz_login")
                                || apiAction.equals("logout")) {
                        } else {
                            Intent intent = new Intent();
                            intent.setComponent(new ComponentName(AppContext.get(), "org.garrorio.wowtalkbiz.receiver.AuthFailureReceiver"));
                            if (2 == err) {
                                intent.setAction("org.weldabex.api.auth_failure");
                            } else if (222 == err) {
                                intent.setAction("org.weldabex.api.auth_failure_multi_login");
                            } else if (10004 == err) {
                                intent.setAction("org.weldabex.api.forbidden_by_eas");
                            } else {
                                intent.setAction("org.weldabex.api.company_not_active");
                            }
                            AppContext.get().sendBroadcast(intent);
                        }

                    } else if (500 == err) {

                        // Server code 500 triggers a refresh of the server on/off settings.
                        Logger2.notice("RetrofitUtil", "update on/off after code " + err);
                        WebServerIF.getInstance2(AppContext.get()).getServerOnOffSet();
                    }
                }
            }
        } catch (SocketTimeoutException timeout) {
            ret = RetrofitUtil.errorResponse(-402);
            CrashLogger.logAndWriteFile(Log.WARN, "RetrofitUtil", "#parse, SocketTimeoutException ", timeout);
        } catch (IOException e) {
            if (CommonUtils.isNetworkConnected(AppContext.get()) == false) {
                ret = errorResponse(-3);
                Logger2.error("RetrofitUtil", "#parse, IOException(no_network) ", e);
            } else {
                ret = errorResponse(-403);
                Logger2.error("RetrofitUtil", "#parse, IOException ", e);
            }
        } catch (Exception e) {
            ret = RetrofitUtil.errorResponse(-404);
            Logger2.error("RetrofitUtil", "#parse, Exception ", e);
        } catch (OutOfMemoryError e) {
            Logger2.error("RetrofitUtil", "#parse, OutOfMemoryError", e);
        }
        return ret;
    }
}
