/*
 * Fetches the get_reviews_on_me list from the server in the background, stores each review
 * locally, marks them read and then raises a change notification. It runs only when moments are
 * turned on, and a class-wide flag lets one fetch run at a time. Before saving, each review's
 * replyToId is swapped for the local moment id, with lookups cached per key. Listeners on
 * moment_review are told only when the server reported no error and at least one review came back.
 */
package unnamed;

import com.google.gson.JsonArray;

import com.google.gson.JsonObject;

import android.content.Context;
import android.os.AsyncTask;
import android.util.Pair;

import java.util.ArrayList;
import java.util.List;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;

import org.weldabex.api.AppPreferences;
import org.weldabex.api.ChatDatabase;
import org.weldabex.api.JsonHelper;
import org.weldabex.api.Review;
import org.weldabex.api.WebServerIF;

public final class ReviewNotifyTask extends AsyncTask {
    /**
     * Set under the class lock, so a second concurrent call returns at once; cleared when the
     * fetch ends.
     */
    public static boolean isRunning;

    @Override
    public final Object doInBackground(Object[] objArr) {
        // The first parameter must be a Context.
        Context context = (Context) objArr[0];
        AppPreferences.getInstance(context).getClass();
        if (AppPreferences.isMomentOn()) {
            // Only one fetch may run at a time
            synchronized (ReviewNotifyTask.class) {
                if (isRunning) {
                    return null;
                }
                isRunning = true;
            }
            ArrayList arrayList = new ArrayList();
            WebServerIF webServerIF = WebServerIF.getInstance2(context);
            LinkedHashMap buildParams = webServerIF.buildAuthParams();
            Pair pair;
            // Without auth parameters no request is made and the code becomes -1, which skips the
            // notification.
            if (buildParams == null) {
                pair = new Pair(-1, (Object) null);
            } else {
                JsonObject response = RetrofitUtil.execute("get_reviews_on_me", RetrofitUtil.createBizApi(false).getReviewsOnMe(buildParams));
                int errNo = JsonHelper.parseErrNo(response);
                // A non-zero error number skips parsing but is still carried into the pair.
                if (errNo == 0) {
                    JsonArray reviewArray = JsonUtils.getJsonArray(JsonHelper.getBodyObject(response, "get_reviews_on_me"), "review");
                    if (reviewArray != null) {
                        List arrayList2 = reviewArray.asList();
                        if (!arrayList2.isEmpty()) {
                            int size = arrayList2.size();
                            for (int i = 0; i < size; i++) {
                                Review review = new Review();
                                JsonHelper.parseReview(JsonUtils.getJsonObject(i, reviewArray), review);
                                arrayList.add(review);
                            }
                            HashMap hashMap = new HashMap();
                            Iterator it = arrayList.iterator();
                            while (it.hasNext()) {
                                Review review2 = (Review) it.next();
                                // Example: three reviews replying to the same key cause one
                                // database lookup; the other two read the cached id.
                                if (!hashMap.containsKey(review2.replyToId)) {
                                    long momentIdByUniqueKey = webServerIF.database.getMomentIdByUniqueKey(review2.replyToId);
                                    hashMap.put(review2.replyToId, Long.valueOf(momentIdByUniqueKey));
                                }
                                // replyToId changes from the server key to the local moment id
                                // before the review is stored.
                                review2.replyToId = (Long) hashMap.get(review2.replyToId);
                                webServerIF.database.storeReview(review2);
                            }
                            // The whole fetched batch is marked read after every review has been
                            // stored.
                            webServerIF.setReviewRead(arrayList);
                        }
                    }
                }
                pair = new Pair(Integer.valueOf(errNo), (Object) null);
            }
            // arrayList stays empty when errNo was non-zero or the server list was empty, so both
            // checks together limit notifying to a successful, non-empty fetch.
            if (((Integer) pair.first).intValue() == 0 && !arrayList.isEmpty()) {
                ChatDatabase.notifyChange2("moment_review", (String) null);
            }
            isRunning = false;
        }
        return null;
    }
}
