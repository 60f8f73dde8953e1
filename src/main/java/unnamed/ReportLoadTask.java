/*
 * Bundles one of two blocking jobs in a Callable that call() selects by mode. Mode 0 fetches a
 * daily report list through a fragment's server API and returns the resulting Pair. Any other mode
 * parses a Lottie composition from a JSON stream. The three public final fields are fixed by the
 * constructor and read only by call().
 */
package unnamed;

import android.util.Pair;

import androidx.fragment.app.FragmentActivity;

import com.airbnb.lottie.LottieCompositionFactory;

import java.io.InputStream;
import java.util.concurrent.Callable;

import org.weldabex.api.WebServerIF;
import org.garrorio.wowtalkbiz.cooperation.report.DailyReceivedFragment;

public final class ReportLoadTask implements Callable {
    public final int mode;
    public final Object source;
    public final Object input;

    /**
     * source and input are untyped, and their expected types depend on mode. A mismatch shows up
     * only as a ClassCastException when call() runs.
     */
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
                // The activity is read when call() runs, not when the task is built, so it
                // reflects whether the fragment is attached at that moment.
                FragmentActivity activity = dailyReceivedFragment.getActivity();
                DailyReceivedFragment.DailyQueryParams dailyQueryParams = (DailyReceivedFragment.DailyQueryParams) this.input;
                // The query's five fields are forwarded unchanged. The Pair is returned as is
                // after its first element is checked as an Integer result code.
                Pair reportList = webServerIF.getReportList(activity, dailyQueryParams.user, dailyQueryParams.date, dailyQueryParams.targetDate, dailyQueryParams.createTime, dailyQueryParams.tabType);
                Integer obj = (Integer) reportList.first;
                // fails fast when no result code came back
                obj.getClass();
                // CallbackDispatcher5 kind 9 appends the list to the fragment's on the main thread.
                return reportList;
            }
            default: {
                // Every mode other than 0 lands here, with source cast to an InputStream and input
                // to the String cache key Lottie takes. The returned result carries either the
                // parsed composition or the parsing exception.
                return LottieCompositionFactory.fromJsonInputStreamSync((InputStream) this.source, (String) this.input);
            }
        }
    }
}
