package unnamed;

import android.util.Pair;

import androidx.fragment.app.FragmentActivity;

import com.airbnb.lottie.LottieCompositionFactory;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.Collection;
import java.util.concurrent.Callable;

import org.weldabex.api.WebServerIF;
import org.garrorio.wowtalkbiz.cooperation.report.DailyReceivedFragment;

/**
 * Which fields call() expects depends on mode. With 0, source must be a DailyReceivedFragment and
 * input a DailyQueryParams. With any other value, source must be an InputStream and input a
 * String. A mismatch throws ClassCastException.
 */
public final class ReportLoadTask implements Callable {
    public final int mode;
    public final Object source;
    public final Object input;

    public ReportLoadTask(int mode, Object source, Object input) {
        this.mode = mode;
        this.source = source;
        this.input = input;
    }

    @Override
    public final Object call() {
        switch (this.mode) {
            case 0: {
                DailyReceivedFragment dailyReceivedFragment = (DailyReceivedFragment) this.source;
                WebServerIF webServerIF = dailyReceivedFragment.serverApi;
                FragmentActivity activity = dailyReceivedFragment.getActivity();
                DailyReceivedFragment.DailyQueryParams dailyQueryParams = (DailyReceivedFragment.DailyQueryParams) this.input;
                Pair reportList = webServerIF.getReportList(activity, dailyQueryParams.user, dailyQueryParams.date, dailyQueryParams.targetDate, dailyQueryParams.createTime, dailyQueryParams.tabType);
                Integer obj = (Integer) reportList.first;
                // fails fast when no result code came back
                obj.getClass();
                ArrayList arrayList = (ArrayList) reportList.second;
                // A null or empty list marks the fragment as having no more data.
                if (arrayList != null && arrayList.size() > 0) {
                    dailyReceivedFragment.dailyList.addAll((Collection) reportList.second);
                } else {
                    dailyReceivedFragment.noMoreData = true;
                    dailyReceivedFragment.refreshAdapter();
                }
                // An empty list passes this check as well, so the adapter is refreshed a second
                // time. A batch of 100 or more items is added without a refresh here.
                if (arrayList != null && 100 > arrayList.size()) {
                    dailyReceivedFragment.refreshAdapter();
                }
                return obj;
            }
            default: {
                return LottieCompositionFactory.fromJsonInputStreamSync((InputStream) this.source, (String) this.input);
            }
        }
    }
}
