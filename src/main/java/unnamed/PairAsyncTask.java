/*
 * Base for background tasks. doInBackground calls computeResult, which subclasses override and
 * which returns null by default. onPostExecute then passes cacheKey, false and resultHolder to the
 * callback if one is set. The computed result itself is not passed to the callback.
 */
package unnamed;

import android.util.Pair;

public abstract class PairAsyncTask extends AsyncTaskBase {
    public String cacheKey;
    public ResultCallback callback;
    public final CancelFlag resultHolder = new CancelFlag();

    public interface ResultCallback {
        void onResult(String str, boolean z, CancelFlag cancelFlag);
    }

    @Override
    public Object doInBackground(Object[] objArr) {
        Void[] voids = (Void[]) objArr;
        return computeResult();
    }

    public Pair computeResult() {
        return null;
    }

    @Override
    public void onPostExecute(Object result) {
        ResultCallback resultCallback = this.callback;
        if (resultCallback != null) {
            resultCallback.onResult(this.cacheKey, false, this.resultHolder);
        }
    }
}
