/*
 * Votes on a moment survey with the selected options in the background and reports the outcome on
 * the UI thread. onPreExecute opens a wait dialog, doInBackground sends the vote, stores the
 * returned moment and, on code 41, records the clock offset to the server, and onPostExecute
 * closes the dialog and picks a toast from the result. The error code is the only value passed
 * from the background step to the UI step.
 */
package unnamed;

import com.google.gson.JsonObject;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.AsyncTask;

import java.util.ArrayList;
import java.util.LinkedHashMap;

import org.weldabex.api.AppPreferences;
import org.weldabex.api.ChatDatabase;
import org.weldabex.api.JsonHelper;
import org.weldabex.api.Moment;
import org.weldabex.api.WebServerIF;
import org.garrorio.wowtalkbiz.R;

public final class VoteMomentSurveyTask extends AsyncTask<Void, Void, Integer> {
        /**
         * Created in onPreExecute and used by onPostExecute, so it is null until the task has
         * started.
         */
        public MessageBox view;
        public final Context context;
        public final Moment moment;
        public final ArrayList options;

        public VoteMomentSurveyTask(Context context, Moment moment, ArrayList selectedOptions) {
            this.context = context;
            this.moment = moment;
            options = selectedOptions;
        }

        @Override
        public final Integer doInBackground(Void... params) {
            int errorNo;
            WebServerIF serverIF = WebServerIF.getInstance2(context);

            // The do-while(false) loop is a block that break can leave early; errorNo starts at
            // -1, which is what is returned when no auth params exist.
            do {
                errorNo = -1;
                LinkedHashMap params2 = serverIF.buildAuthParams();
                if (params2 == null) {
                    break;
                }
                ApiService api = RetrofitUtil.createBizApi(false);
                Moment m = moment;
                JsonObject resp = RetrofitUtil.execute("vote_moment_survey",
                        api.voteSurvey(params2, m.serverId, 1, options));
                errorNo = JsonHelper.parseErrNo(resp);
                // Only 0 and 42 go on to parse the moment, so for 42 the returned moment is still
                // stored; every other code leaves the loop unchanged.
                if (errorNo != 0 && 42 != errorNo) {
                    break;
                }
                JsonObject momentObj = JsonUtils.optObject(JsonHelper.getBodyObject(resp, "vote_moment_survey"), "moment");
                if (null != momentObj) {
                    // The server's moment replaces the local one but keeps the local localId,
                    // photos and text, while the local moment takes the server's serverId.
                    Moment moment = JsonHelper.parseMoment(momentObj, null);
                    moment.localId = m.localId;
                    moment.photos = m.photos;
                    m.serverId = moment.serverId;
                    moment.text = m.text;
                    serverIF.accountManager.storeMoment(moment);
                    ChatDatabase.notifyChange2("moment", null);
                } else {
                    Logger2.error("WeldaBexWebServerIF", "#voteMomentSurvey, the server data is error: "
                            + resp.toString());
                    // A success code without a moment object becomes -405 so the task does not
                    // return success.
                    errorNo = -405;
                }
            } while (false);

            // Code 41 triggers a second request for the server UTC time; its outcome is logged and
            // saved but never changes the returned errorNo.
            if (41 == errorNo) {
                // store the offset between the server's and the local UTC time
                WebServerIF timeServerIF = WebServerIF.getInstance2(context);
                LinkedHashMap authParams = timeServerIF.buildAuthParams();
                if (authParams != null) {
                    JsonObject resp = RetrofitUtil.execute("get_server_utc_timestamp",
                            RetrofitUtil.createBizApi(false).getServerUtcTimestamp(authParams));
                    int timeErrorNo = JsonHelper.parseErrNo(resp);
                    JsonObject body = JsonHelper.getBodyObject(resp, "get_server_utc_timestamp");
                    if (timeErrorNo == 0 && body != null) {
                        int timeInServer = JsonUtils.optInt(-1, body, "server_utc_time");
                        if (-1 != timeInServer) {
                            int timeInLocal = (int) (System.currentTimeMillis() / 1000L);
                            // Offset is server seconds minus local seconds: server 1000 and local
                            // 990 give 10, saved as time_offset in the shared preferences.
                            int timeOffset = timeInServer - timeInLocal;
                            Logger2.info("WeldaBexWebServerIF",
                                    MultiTypeDispatcher.startPair(timeInServer, timeInLocal, "#adjustUTCTimeWithServer, timeInServer=", ", while timeInLocal=",
                                    "==> timeOffset=").append(timeOffset).toString());
                            SharedPreferences.Editor editor = AppPreferences.sharedPreferences.edit();
                            editor.putInt("time_offset", timeOffset);
                            editor.apply();
                        }
                    }
                }
            }
            return errorNo;
        }

        @Override
        public final void onPreExecute() {
            view = new MessageBox(context);
            view.showWaitDialog();
            // called only for its side effect
            WebServerIF.getInstance2(context);
        }

        @Override
        public final void onPostExecute(Integer result) {
            view.dismissWaitDialog();
            Context c = context;
            // The switch runs on the code returned by handleErrorCode, while the default message
            // formats the original result.
            switch (DeviceUtils.handleErrorCode(c, view, result)) {
                // 0, -101 and 41 show nothing further after the dialog closes.
                case 0:
                case -101:
                case 41:
                    break;

                case 42: {
                    view.showToast(R.string.moment_survey_has_voted);
                    break;
                }

                case 500:
                    view.showToast(R.string.operation_no_permission);
                    break;

                // 13 and 3044 both report that the moment was deleted.
                case 13:
                case 3044: {
                    String msg = c.getString(R.string.moment_notice_moment_has_deleted);
                    view.showShortToast(msg);
                    break;
                }

                default:
                    view.showShortToast(c.getString(R.string.operation_failed_with_errno, result));
                    break;
            }
        }
    }
