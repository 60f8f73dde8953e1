package unnamed;

import kotlin.text.StringsKt;

import kotlin.jvm.internal.Intrinsics;

import android.net.http.SslError;
import android.security.KeyChain;
import android.webkit.ClientCertRequest;
import android.webkit.SslErrorHandler;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import java.security.Principal;
import java.util.List;

import org.weldabex.api.Buddy;
import org.garrorio.wowtalkbiz.R;
import org.garrorio.wowtalkbiz.login.DAccountLoginWebActivity;

public final class DAccountWebViewClient extends WebViewClient {
    public final DAccountLoginWebActivity activity;

    public DAccountWebViewClient(DAccountLoginWebActivity dAccountLoginWebActivity) {
        this.activity = dAccountLoginWebActivity;
    }

    @Override // android.webkit.WebViewClient
    public final void onReceivedClientCertRequest(WebView webView, ClientCertRequest clientCertRequest) {
        Intrinsics.checkNotNullParameter(webView, "view");
        Intrinsics.checkNotNullParameter(clientCertRequest, "request");
        DAccountLoginWebActivity activity = this.activity;
        // The request is kept on the activity so the key chain callback can answer it once an
        // alias has been chosen.
        activity.clientCertRequest = clientCertRequest;
        Principal[] principals = clientCertRequest.getPrincipals();
        // The system chooser is limited to the key types and issuers the server asked for; its
        // result goes to the activity's callback.
        KeyChain.choosePrivateKeyAlias(activity, activity.getClientCertCallback(), clientCertRequest.getKeyTypes(), principals, null, null);
    }

    @Override // android.webkit.WebViewClient
    public final void onReceivedSslError(WebView webView, SslErrorHandler sslErrorHandler, SslError sslError) {
        Intrinsics.checkNotNullParameter(webView, "view");
        Intrinsics.checkNotNullParameter(sslErrorHandler, "handler");
        Intrinsics.checkNotNullParameter(sslError, "error");
        // The SslErrorHandler goes to both dialog listeners, so the user's button choice decides
        // how the pending SSL error is resolved.
        AlertDialogBuilder bVar = new AlertDialogBuilder(this.activity);
        bVar.setMessage(R.string.webview_client_sslerror);
        bVar.positiveListener = new DispatchClickListener(sslErrorHandler, 0);
        bVar.negativeListener = new ClickHandler5(sslErrorHandler, 1);
        bVar.show(false);
    }

    @Override // android.webkit.WebViewClient
    public final boolean shouldOverrideUrlLoading(WebView webView, String str) {
        Intrinsics.checkNotNullParameter(webView, "view");
        Intrinsics.checkNotNullParameter(str, "url");
        // Callback URLs carry credentials, so only their prefix is logged.
        Logger2.debug("DAccountLoginWebActivity", "#shouldOverrideUrlLoading, url ".concat(StringsKt.startsWith(str, "appscheme://dlogin/", false) ? "appscheme://dlogin/***" : str));
        if (!StringsKt.startsWith(str, "appscheme://dlogin/", false)) {
            return super.shouldOverrideUrlLoading(webView, str);
        }
        String substring = str.substring(19);
        Intrinsics.checkNotNullExpressionValue(substring, "substring(...)");
        // Expected shape after the prefix is companyId:uid:pwd?code=N; without a '?' the query
        // is taken as empty.
        List parts = StringsKt.split(substring, new String[]{"?"}, false, 0);
        String str2 = parts.size() > 1 ? (String) parts.get(1) : "";
        if (StringsKt.startsWith(str2, "code=", false)) {
            String substring2 = str2.substring(5);
            Intrinsics.checkNotNullExpressionValue(substring2, "substring(...)");
            int code = Helpers.parseIntOr(1, substring2);
            // Only code 0 counts as success; any other parsed code is passed to reload as it is.
            if (code == 0) {
                List fields = StringsKt.split((CharSequence) parts.get(0), new String[]{":"}, false, 0);
                // Fields after the third are ignored.
                if (fields.size() >= 3) {
                    Object obj = fields.get(0);
                    String str3 = (String) fields.get(1);
                    String str4 = (String) fields.get(2);
                    LogUtils.logAppended(new StringBuilder("d-account login callback, companyId ").append(obj).append(", uid ")
                            .append(str3).append(", pwd "), "***", "DAccountLoginWebActivity");
                    // A blank field is handled like the other failures, with reload(1).
                    if (StringsKt.isBlank((CharSequence) obj) || StringsKt.isBlank(str3) || StringsKt.isBlank(str4)) {
                        Logger2.warn("DAccountLoginWebActivity", "d-account login callback, code=0, but some fields are empty!");
                        DAccountLoginWebActivity dAccountLoginWebActivity = this.activity;
                        int i2 = DAccountLoginWebActivity.CANCEL_CODE;
                        dAccountLoginWebActivity.getViewModel().reload(1);
                    } else {
                        Logger2.info("DAccountLoginWebActivity", "d-account login callback, code=0 with companyId/uid/pwd");
                        String str5 = this.activity.getCompanyId();
                        String str6 = (String) obj;
                        // A company id held by the activity is appended to the callback's one; for
                        // example c1 and X give c1X.
                        if (str5 != null) {
                            str6 = str6 + str5;
                        }
                        AppViewModel3 viewModel = this.activity.getViewModel();
                        Buddy buddy = this.activity.getBuddy();
                        Intrinsics.checkNotNullParameter(buddy, "buddy");
                        // The login runs asynchronously in the view model's scope, and this method
                        // returns true at once.
                        CoroutineLauncher.launch(NetworkUtils.getViewModelCoroutineScope(viewModel), null, new DAccountLoginCoroutine(viewModel, str6, str3, str4, buddy, null), 3);
                    }
                } else {
                    Logger2.warn("DAccountLoginWebActivity", "d-account login callback, code=0, but there are not enough fields!");
                    DAccountLoginWebActivity dAccountLoginWebActivity2 = this.activity;
                    int i3 = DAccountLoginWebActivity.CANCEL_CODE;
                    dAccountLoginWebActivity2.getViewModel().reload(1);
                }
            } else {
                ChannelRegistry.logMessage(code, "d-account login callback, failure code=", "DAccountLoginWebActivity");
                DAccountLoginWebActivity dAccountLoginWebActivity3 = this.activity;
                int i4 = DAccountLoginWebActivity.CANCEL_CODE;
                dAccountLoginWebActivity3.getViewModel().reload(code);
            }
        } else {
            // The query lacks code=, which includes a URL with no '?' at all.
            Logger2.warn("DAccountLoginWebActivity", "d-account login callback, invalid code=".concat(str2));
            DAccountLoginWebActivity dAccountLoginWebActivity4 = this.activity;
            int i5 = DAccountLoginWebActivity.CANCEL_CODE;
            dAccountLoginWebActivity4.getViewModel().reload(1);
        }
        // Returning true tells WebView this client handled the URL, so the callback is never
        // loaded as a page.
        return true;
    }
}
