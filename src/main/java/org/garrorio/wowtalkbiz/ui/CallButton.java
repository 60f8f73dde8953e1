/*
 * A button that registers itself as its own click listener and forwards each click to an optional
 * external listener. That listener is set through setExternalClickListener; with none set, clicks
 * do nothing.
 */
package org.garrorio.wowtalkbiz.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import androidx.appcompat.widget.AppCompatButton;

public class CallButton extends AppCompatButton implements View.OnClickListener {

    public CallButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Because this is set in the constructor, calling setOnClickListener on the button would
        // replace the forwarding; setExternalClickListener keeps it.
        this.setOnClickListener(this);
    }

    public View.OnClickListener externalClickListener;

    @Override
    public void onClick(View v) {
        if(externalClickListener != null){
            externalClickListener.onClick(v);
        }
    }

    public void setExternalClickListener(View.OnClickListener externalClickListener){
        this.externalClickListener = externalClickListener;
    }
}
