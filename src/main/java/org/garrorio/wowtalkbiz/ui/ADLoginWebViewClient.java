/*
 * Drives the web-based AD sign-in for ADLoginWebActivity. Client-certificate prompts go to the
 * system key chooser, and SSL errors are put to the user in a dialog. A navigation whose URL
 * contains "ad_result" starts a background login call that uses the company uid, uid, token and
 * buddy already held by the activity. The outcome is returned to the caller as the activity
 * result, and then the activity finishes.
 */
package org.garrorio.wowtalkbiz.ui;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.net.http.SslError;
import android.os.AsyncTask;
import android.os.Build;
import android.security.KeyChain;
import android.text.TextUtils;
import android.webkit.ClientCertRequest;
import android.webkit.SslErrorHandler;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import java.security.Principal;
import java.util.HashMap;

import org.weldabex.api.Buddy;
import org.weldabex.api.WebServerIF;
import org.garrorio.wowtalkbiz.R;

import unnamed.ActionClickListener3;
import unnamed.AlertDialogBuilder;
import unnamed.DeviceUtils;
import unnamed.DispatchClickListener;
import unnamed.ColorMath;
import unnamed.Logger2;
import unnamed.LoginApi;
import unnamed.RetrofitUtil;
import unnamed.ThreadPools;

/**
 * AD login authentication page.
 */
public final class ADLoginWebViewClient extends WebViewClient {

    public final ADLoginWebActivity activity;

    public ADLoginWebViewClient(ADLoginWebActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onReceivedClientCertRequest(WebView view, ClientCertRequest request) {
        // The request is kept on the activity because the chosen key alias arrives later through
        // activity.aliasCallback, which needs the request to answer the WebView.
        activity.clientCertRequest = request;

        final Principal[] principals = request.getPrincipals();

        // No URI and no preselected alias are passed, so the user picks a key from the system
        // chooser, limited to the request's key types and issuers.
        KeyChain.choosePrivateKeyAlias(
                activity,
                activity.aliasCallback,
                request.getKeyTypes(),
                principals,
                null,
                null);
    }

    @Override
    public final void onReceivedSslError(WebView view, final SslErrorHandler handler, SslError error) {
        // The same SslErrorHandler is given to both button listeners, so the page load waits until
        // the user answers the dialog.
        final AlertDialogBuilder alert = new AlertDialogBuilder(activity);
        alert.setMessage(R.string.webview_client_sslerror);
        alert.positiveListener = new DispatchClickListener(handler, 0);
        alert.negativeListener = new ActionClickListener3(handler, 0);
        alert.show(false);
    }

    @SuppressLint("StaticFieldLeak")
    @Override
    public final boolean shouldOverrideUrlLoading(WebView view, String url) {
        // Matching is by substring, so a URL with "ad_result" anywhere in it starts the login; the
        // navigation itself still goes through the super call at the end.
        if (url.contains("ad_result")) {
            new AsyncTask<Void, Void, Integer>() {
                @Override
                protected Integer doInBackground(Void... voids) {
                    int loginResult;
                    String devId = DeviceUtils.getDeviceUuid(activity);
                    WebServerIF webServer = WebServerIF.getInstance2(activity);
                    String companyUid = activity.companyUid;
                    String uid = activity.uid;
                    String token = activity.token;
                    boolean keyAppInstalled = DeviceUtils.isKeyAppInstalled(activity);
                    Buddy buddy = activity.buddy;
                    // Unless both uid values are non-empty, no request is made and -1 is reported
                    // as the error code.
                    if (!TextUtils.isEmpty(companyUid) && !TextUtils.isEmpty(uid)) {
                        LoginApi loginApi = RetrofitUtil.createUserApi(companyUid);
                        // Yields a string such as "android_12_ModelX" from the OS release and the
                        // device model.
                        String deviceInfo = "android_" + Build.VERSION.RELEASE + "_" + Build.MODEL;
                        HashMap params = new HashMap<>();
                        webServer.addCommonParams(params);
                        // The shared request parameters are reused for this call, except admin_id.
                        params.remove("admin_id");
                        loginResult = (Integer) webServer.postLogin("ad_login", "ad_login", companyUid, uid,
                                loginApi.adLogin(params, ColorMath.normalize(companyUid), uid, token, devId,
                                        WebServerIF.md5(devId), deviceInfo, keyAppInstalled ? "1" : "0"),
                                buddy).result;
                    } else {
                        loginResult = -1;
                    }
                    return loginResult;
                }

                @Override
                protected void onPostExecute(Integer i) {
                    super.onPostExecute(i);
                    Intent result = new Intent();

                    // Only 0 counts as success. RESULT_OK is set for every outcome, so the caller
                    // must read ad_error_code to tell success from failure.
                    if (i == 0) {
                        result.putExtra("ad_myself", activity.buddy);
                    } else {
                        Logger2.w("ADLoginWebActivity", "AD login error: " + i);
                    }
                    result.putExtra("ad_error_code", i);
                    result.putExtra("ad_login_company_uid", activity.companyUid);
                    result.putExtra("ad_login_uid", activity.uid);
                    activity.setResult(Activity.RESULT_OK, result);
                    activity.finish();
                }
            }.executeOnExecutor(ThreadPools.highExecutor);
        }
        return super.shouldOverrideUrlLoading(view, url);
    }
}
