package org.weldabex.ui.msg;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

import java.util.Locale;
import java.util.Timer;
import java.util.TimerTask;

public class TimerTextView extends AppCompatTextView {
    public Timer timer;
    public int elapsed;

    public TimerTextView(Context context) {
        super(context);
    }

    public TimerTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public int getElapsed() {
        return elapsed;
    }

    public void reset() {
        setText(String.format(Locale.US, "%02d:%02d", elapsed / 60, elapsed % 60));
    }

    public class TickTask extends TimerTask {
        @Override
        public void run() {
            elapsed++;
            post(TimerTextView.this::reset);
        }
    }
}
