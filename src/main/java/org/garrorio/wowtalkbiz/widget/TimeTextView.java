/*
 * TextView that shows a duration given in whole seconds as clock text.
 */
package org.garrorio.wowtalkbiz.widget;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

import java.util.Locale;

public class TimeTextView extends AppCompatTextView{
    public TimeTextView(Context context){
        super(context);
    }

    public TimeTextView(Context context, AttributeSet attribute){
        super(context, attribute);
    }

    public TimeTextView(Context context, AttributeSet attribute, int style){
        super(context, attribute, style);
    }

    /**
     * For example, 3725 gives hour 1, minute 2 and second 5, shown as "1:02:05", while 125 gives
     * "02:05". Hours are not zero-padded and are left out when zero.
     */
    public void setTime(int sec){
        int hour = sec / 3600;
        int minute = (sec % 3600) / 60;
        int second = sec % 60;
        if(hour > 0) {
            setText(String.format(Locale.getDefault(), "%d:%02d:%02d", hour, minute, second));
        }else {
            setText(String.format(Locale.getDefault(), "%02d:%02d", minute, second));
        }
    }
}
