/*
 * Builds Retrofit services on one lazily created OkHttpClient and turns synchronous calls into
 * JsonObject results. execute runs a call and hands any response to parseResponse. Every failure
 * path produces a synthetic object from errorResponse whose header.err_no carries a negative code,
 * except an OutOfMemoryError, which yields null. parseResponse also reacts to certain err_no
 * values in a successful body, either by broadcasting to an auth-failure receiver or by refreshing
 * the server on/off settings.
 */
package unnamed;

import com.google.gson.JsonObject;

import kotlin.Unit;

import android.content.ComponentName;
import android.content.Intent;
import android.util.Log;

import com.google.gson.Gson;

import java.io.IOException;
import java.net.SocketTimeoutException;
import java.util.Objects;
import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;
import okhttp3.ResponseBody;
import okhttp3.logging.HttpLoggingInterceptor;
import retrofit2.Call;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

import org.weldabex.api.AppPreferences;
import org.weldabex.api.JsonHelper;
import org.weldabex.api.WebServerIF;

public final class RetrofitUtil {
    /**
     * Set once by client() and reused by every service built here.
     */
    public static OkHttpClient httpClient = null;

    public static OkHttpClient client() {
        // Double-checked locking: the unsynchronised test skips the lock once the client exists,
        // and the second test inside stops two racing first callers from both building one.
        if (httpClient == null) {
            synchronized (RetrofitUtil.class) {
                if (httpClient == null) {
                    HttpLoggingInterceptor loggingInterceptor = new HttpLoggingInterceptor(new HttpLoggingInterceptor.Logger() {
                        @Override
                        public void log(String message) {
                            Logger2.debug("RetrofitUtil", "okhttp3: " + message);
                        }

                        public void logResponse(String message) {
                            Logger2.debug("RetrofitUtil", "okhttp-response: " + message);
                        }
                    });
                    // At Level.NONE the interceptor logs nothing, so the logger above receives no
                    // messages.
                    HttpLoggingInterceptor.Level level = HttpLoggingInterceptor.Level.NONE;
                    if (level == null) {
                        throw new NullPointerException("level == null. Use Level.NONE instead.");
                    }
                    loggingInterceptor.setLevel(level);
                    OkHttpClient.Builder builder = new OkHttpClient.Builder();
                    builder.addInterceptor(loggingInterceptor);
                    // Connect times out after 15 s; reads and writes may each take up to 300 s.
                    TimeUnit unit = TimeUnit.SECONDS;
                    builder.connectTimeout(15L, unit);
                    builder.readTimeout(300L, unit);
                    builder.writeTimeout(300L, unit);
                    httpClient = builder.build();
                }
            }
        }
        return httpClient;
    }

    /**
     * The base URL is the setting web_domain, as for createBizApi. No Gson converter is
     * registered here.
     */
    public static LoginApi createUserApi(String apiAction) {
        return createService(LoginApi.class,
                AppPreferences.getWebDomain(),
                false);
    }

    /**
     * The base URL is the stored web domain (the setting web_domain).
     */
    public static ApiService createBizApi(boolean noUseMessage) {
        final String serverUrl = AppPreferences.getInstance(AppContext.get()).getWebDomain();
        String finalUrl = serverUrl;

        return createService(ApiService.class, finalUrl, noUseMessage);
    }

    /**
     * Fails fast with NullPointerException on a null base URL. The Gson converter is added only
     * when noUseMessage is true; otherwise the service interface must stick to types Retrofit
     * handles without one, such as ResponseBody.
     */
    public static <S> S createService(
            Class<S> service, String baseUrl, boolean noUseMessage) {
        Objects.requireNonNull(baseUrl, "baseUrl == null");
        Retrofit.Builder builder = new Retrofit.Builder().baseUrl(baseUrl).client(client());

        if (noUseMessage) {
            Gson gson = new Gson();
            builder.addConverterFactory(GsonConverterFactory.create(gson));
        }
        return builder.build().create(service);
    }

    /**
     * Produces {"header":{"err_no":errNo},"body":{}}.
     */
    public static JsonObject errorResponse(int errNo) {
        JsonObject resp = new JsonObject();
        JsonObject header = new JsonObject();
        header.addProperty("err_no", errNo);
        resp.add("header", header);
        resp.add("body", new JsonObject());
        return resp;
    }

    public static JsonObject execute(String apiAction, Call<ResponseBody> call) {
        Response<ResponseBody> response = null;
        JsonObject ret = null;

        // SocketTimeoutException is caught before IOException because it is a subclass. A timeout
        // maps to -402; other I/O errors map to -3 when the device reports no network and to -403
        // otherwise; any other exception maps to -404.
        try {
            response = call.execute();
        } catch (SocketTimeoutException timeout) {
            ret = RetrofitUtil.errorResponse(-402);
            CrashLogger.logAndWriteFile(Log.WARN, "RetrofitUtil", "#execute, SocketTimeoutException ", timeout);
        } catch (IOException e) {
            if (NetworkUtils.isNetworkConnected(AppContext.get()) == false) {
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
            // OutOfMemoryError leaves ret null, so the caller gets null.
            Logger2.error("RetrofitUtil", "#execute, OutOfMemoryError", e);
        }

        if (response == null) {
            return ret;
        } else {
            return parseResponse(apiAction, response);
        }
    }

    public static JsonObject parseResponse(String apiAction, Response<ResponseBody> response) {
        JsonObject ret = null;
        // parse the call result to json object
        try {
            // A non-2xx status becomes err_no of the status times -10, e.g. 404 gives -4040 and
            // 500 gives -5000.
            if (!response.isSuccessful()) {
                int httpCode = response.code();
                String message = response.message();
                ResponseBody errMsg = response.errorBody();
                Logger2.warn("RetrofitUtil", "api parse failure, api_action "
                        + apiAction + ", http_status_code " + httpCode + ", message " + message
                        + ", error_body is " + (errMsg == null ? null : errMsg.string()));
                ret = errorResponse(httpCode * -10);
            } else {
                ResponseBody body = response.body();
                // A 2xx reply with no body returns null.
                if (body == null) {
                    Logger2.warn("RetrofitUtil", "api execute, body is null, api_action " + apiAction);
                } else {
                    // string() consumes the body, so it can be read only once.
                    String raw = body.string();

                    long startTime = System.currentTimeMillis();
                    ret = JsonUtils.parseObject(raw);
                    long costTime = System.currentTimeMillis() - startTime;
                    // Parsing that takes over 3000 ms is logged at alert level instead of info.
                    if (costTime > 3000) {
                        Logger2.alert("RetrofitUtil", apiAction + ", parse response to json, spend " + costTime + " mills");
                    } else {
                        Logger2.info("RetrofitUtil", apiAction + ", parse response to json, spend " + costTime + " mills");
                    }

                    int err = JsonHelper.parseErrNo(ret);
                    // Codes 2, 222, 10004 and 1999 broadcast to the auth-failure receiver, named
                    // explicitly so only that component gets it; the login and logout actions are
                    // exempt and send nothing. 1999 falls to the last branch and becomes
                    // company_not_active.
                    if ((2 == err) ||
                            (1999 == err) ||
                            (222 == err) ||
                            (10004 == err)) {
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

                        // Code 500 in the body triggers a refresh of the server on/off settings;
                        // the parsed object is still returned.
                        Logger2.notice("RetrofitUtil", "update on/off after code " + err);
                        WebServerIF.getInstance2(AppContext.get()).getServerOnOffSet();
                    }
                }
            }
        } catch (SocketTimeoutException timeout) {
            // Reading the error or success body can throw here, and these handlers map the same
            // codes as execute.
            ret = RetrofitUtil.errorResponse(-402);
            CrashLogger.logAndWriteFile(Log.WARN, "RetrofitUtil", "#parse, SocketTimeoutException ", timeout);
        } catch (IOException e) {
            if (NetworkUtils.isNetworkConnected(AppContext.get()) == false) {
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
