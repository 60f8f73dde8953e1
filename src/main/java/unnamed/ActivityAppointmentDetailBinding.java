package unnamed;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewbinding.ViewBinding;

import org.garrorio.wowtalkbiz.R;

public final class ActivityAppointmentDetailBinding implements ViewBinding {
    public final LinearLayout root;
    public final FilterBinding titleBarLayout;
    public final ImageView avatarIV;
    public final TextView senderTV;
    public final TextView sendTimeTV;
    public final TextView periodTV;
    public final TextView contentTV;
    public final TextView sentStateTV;
    public final TextView failureTV;

    public ActivityAppointmentDetailBinding(View root) {
        this.root = (LinearLayout) root;
        titleBarLayout = FilterBinding.bind(root.findViewById(R.id.title_bar_layout));
        avatarIV = root.findViewById(R.id.avatarIV);
        senderTV = root.findViewById(R.id.senderTV);
        sendTimeTV = root.findViewById(R.id.sendTimeTV);
        periodTV = root.findViewById(R.id.periodTV);
        contentTV = root.findViewById(R.id.contentTV);
        sentStateTV = root.findViewById(R.id.sentStateTV);
        failureTV = root.findViewById(R.id.failureTV);
    }

    @Override
    public LinearLayout getRoot() {
        return root;
    }

    public static ActivityAppointmentDetailBinding inflate(LayoutInflater inflater) {
        return new ActivityAppointmentDetailBinding(inflater.inflate(R.layout.activity_appointment_detail, null, false));
    }
}
