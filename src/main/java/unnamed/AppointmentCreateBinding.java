/*
 * View binding for the appointment-create screen. It looks up the title bar, the target, time and
 * period labels, the content editor and the character counter by id under one root.
 */
package unnamed;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewbinding.ViewBinding;

import org.garrorio.wowtalkbiz.R;

public final class AppointmentCreateBinding implements ViewBinding {
    public final LinearLayout root;
    public final TitleBarBinding3 titleBarLayout;
    public final TextView sendTargetTV;
    public final TextView sendTimeTV;
    public final TextView periodTV;
    public final EditText contentET;
    public final CharNumber charNumberLayout;

    public AppointmentCreateBinding(View root) {
        // The inflated root must be a LinearLayout or this cast throws.
        this.root = (LinearLayout) root;
        titleBarLayout = TitleBarBinding3.bind(root.findViewById(R.id.title_bar_layout));
        sendTargetTV = root.findViewById(R.id.sendTargetTV);
        sendTimeTV = root.findViewById(R.id.sendTimeTV);
        periodTV = root.findViewById(R.id.periodTV);
        contentET = root.findViewById(R.id.contentET);
        // The counter layout is wrapped in CharNumber, which keeps that layout and its
        // char_number_tv child.
        charNumberLayout = new CharNumber(root.findViewById(R.id.charNumberLayout));
    }

    @Override
    public LinearLayout getRoot() {
        return root;
    }

    public static AppointmentCreateBinding inflate(LayoutInflater inflater) {
        // Inflated with no parent, so the root's XML layout params apply only once a caller
        // attaches it.
        return new AppointmentCreateBinding(inflater.inflate(R.layout.activity_appointment_create, null, false));
    }

    public static final class CharNumber {
        public final View root;
        /**
         * Typed as a plain View, so callers cast it to set text.
         */
        public final View helper;

        public CharNumber(View root) {
            this.root = root;
            helper = root.findViewById(R.id.char_number_tv);
        }
    }
}
