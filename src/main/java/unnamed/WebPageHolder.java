/*
 * Holds a page's title and url plus two untyped values. login treats value as the
 * AddAccountActivity and asks its application whether it has a chat target. It then starts a
 * LoginTask with this holder, that flag and the credentials.
 */
package unnamed;

import org.garrorio.wowtalkbiz.WeldaBexApplication;
import org.garrorio.wowtalkbiz.login.AddAccountActivity;

public final class WebPageHolder {
    public String title;
    public String url;
    public Object value;
    public Object extra;

    public WebPageHolder() {
    }

    public WebPageHolder(Object value, Object extra) {
        this.value = value;
        this.extra = extra;
    }

    public final void login(String companyId, String userName, String password, boolean rememberMe,
                            boolean keyAppInstalled) {
        AddAccountActivity activity = (AddAccountActivity) value;
        boolean inCall = ((WeldaBexApplication) activity.getApplication()).hasChatTarget();
        new LoginTask(this, inCall, companyId, userName, password, rememberMe).execute();
    }
}
