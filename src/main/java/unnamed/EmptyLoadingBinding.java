package unnamed;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.android.gms.tasks.SuccessContinuation;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Executor;

/**
 * The three Object fields hold different types depending on the constructor used. bind() stores
 * views, the list constructor stores lists, and the submission constructor stores an executor,
 * identifier and submission. Each method casts them back, so calling one on the wrong kind of
 * instance throws ClassCastException.
 */
public final class EmptyLoadingBinding implements ViewBinding, SuccessContinuation {
    public final Object rootLayout;
    public final Object emptyLayout;
    public final Object loadingLayout;

    public EmptyLoadingBinding(final Object rootLayout, final Object emptyLayout,
            final Object loadingLayout) {
        this.rootLayout = rootLayout;
        this.emptyLayout = emptyLayout;
        this.loadingLayout = loadingLayout;
    }

    @Override
    public View getRoot() {
        // Only valid for instances built by bind(), where rootLayout is a RelativeLayout.
        return (RelativeLayout) rootLayout;
    }

    public static EmptyLoadingBinding bind(View rootView) {
        // Every required child view must exist; otherwise the first missing id is reported.
        int id;
        // id is set before each lookup so that a break reports the first missing view in this
        // order.
        missingId: {
            id = ViewIds.empty_content_tv;
            TextView emptyContentTv =
                    (TextView) ViewBindings.findChildViewById(rootView, id);
            if (emptyContentTv == null) {
                break missingId;
            }

            id = ViewIds.empty_iv;
            ImageView emptyIv = (ImageView) ViewBindings.findChildViewById(rootView, id);
            if (emptyIv == null) {
                break missingId;
            }

            id = ViewIds.emptyLayout;
            RelativeLayout emptyLayout = (RelativeLayout) ViewBindings.findChildViewById(rootView, id);
            if (emptyLayout == null) {
                break missingId;
            }

            id = ViewIds.empty_title_tv;
            TextView emptyTitleTv = (TextView) ViewBindings.findChildViewById(rootView, id);
            if (emptyTitleTv == null) {
                break missingId;
            }

            // The root is cast without checking, so a root of another type throws
            // ClassCastException.
            RelativeLayout rootLayout = (RelativeLayout) rootView;

            id = ViewIds.loadingLayout;
            LinearLayout loadingLayout = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
            if (loadingLayout == null) {
                break missingId;
            }

            id = ViewIds.loadingPB;
            ProgressBar loadingPB = (ProgressBar) ViewBindings.findChildViewById(rootView, id);
            if (loadingPB == null) {
                break missingId;
            }

            id = ViewIds.loadingTV;
            TextView loadingTv = (TextView) ViewBindings.findChildViewById(rootView, id);
            if (loadingTv == null) {
                break missingId;
            }

            // The remaining views are looked up only to confirm they exist and are not kept.
            return new EmptyLoadingBinding(rootLayout, emptyLayout, loadingLayout);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    @Override
    public Task then(final Object appSettingsData) throws Exception {
        final AppSettings settings = (AppSettings) appSettingsData;
        // On null settings, the returned task completes with null and no reports are sent.
        if (settings == null) {
            Log.w(
                    "FirebaseCrashlytics",
                    "Received null app settings, cannot send reports at crash time.",
                    null);
            return Tasks.forResult(null);
        }
        // Only valid for instances from the submission constructor.
        final ReportSubmission reportSubmissions =
                (ReportSubmission) loadingLayout;
        // Flushing and sending run concurrently, not in sequence. The identifier is passed only
        // when includeSessionId is set, otherwise null.
        return Tasks.whenAll(
                ReportController.flushEvents(reportSubmissions.controller),
                reportSubmissions.controller.reporter.sendReports(
                        reportSubmissions.includeSessionId ? (String) emptyLayout : null,
                        (Executor) rootLayout));
    }

    /**
     * Builds two lists parallel to entries, so index i in each belongs to entries[i]. Every entry
     * must be a PathLayer, and an empty list gives two empty lists.
     */
    public EmptyLoadingBinding(List entries) {
        this.loadingLayout = entries;
        this.rootLayout = new ArrayList<>(entries.size());
        this.emptyLayout = new ArrayList<>(entries.size());
        for (int index = 0; index < entries.size(); index++) {
            ArrayList frameAnimations = (ArrayList) this.rootLayout;
            ShapeSource shape = ((PathLayer) entries.get(index)).shape;
            frameAnimations.add(new FrameAnimation(shape.frames));
            ValueSource value = ((PathLayer) entries.get(index)).value;
            ((ArrayList) this.emptyLayout).add(value.toAnimation());
        }
    }

    public EmptyLoadingBinding(ReportSubmission submission, Executor executor, String identifier) {
        this.loadingLayout = submission;
        this.rootLayout = executor;
        this.emptyLayout = identifier;
    }
}
