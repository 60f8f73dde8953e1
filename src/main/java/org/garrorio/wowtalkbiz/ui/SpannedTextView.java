/*
 * A text view built from appended segments, each with an optional color, style and click listener.
 * appendSpan adds one entry at the same index to texts, listeners and spans, then redraws the
 * whole text. onTouchEvent turns the touch point into a character offset and walks the segment
 * lengths to find its index. On release it calls that segment's listener, or bgClickListener if
 * the segment has none. reset drops every segment.
 */
package org.garrorio.wowtalkbiz.ui;

import android.content.Context;
import android.graphics.Typeface;
import android.text.Layout;
import android.text.SpannableStringBuilder;
import android.text.TextPaint;
import android.text.style.BackgroundColorSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import androidx.appcompat.widget.AppCompatTextView;

import java.util.ArrayList;

public class SpannedTextView extends AppCompatTextView {
    /**
     * These three lists run in parallel, one entry per accepted segment. They are created lazily
     * and set to null by reset.
     */
    public ArrayList<MySpan> spans;
    public ArrayList<String> texts;
    public ArrayList<View.OnClickListener> listeners;
    /**
     * The segment index under the last ACTION_DOWN, or -1 if the touch hit no segment.
     */
    public int pressedIndex = -1;
    public SpannableStringBuilder textBuilder;
    public View.OnClickListener bgClickListener;
    
    public SpannedTextView(Context context) {
        super(context);
    }

    public SpannedTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SpannedTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * Null text is dropped before any list changes, so the indexes stay aligned. A color of 0 adds
     * no color span, and a null or DEFAULT typeface adds no style; only the typeface's style is
     * applied. For example, appending "ab" then "cde" gives the second segment the range 2 to 5.
     */
    public final void appendSpan(String text, Typeface timesNewRoman, int color, OnClickListener l){
        if(text == null){
            return;
        }
        
        if(texts == null){
            texts = new ArrayList<String>();
        }
        
        texts.add(text);
        
        if(listeners == null){
            listeners = new ArrayList<View.OnClickListener>();
        }
        
        listeners.add(l);
        
        if(spans == null){
            spans = new ArrayList<MySpan>();
        }
        
        if(textBuilder == null){
            textBuilder = new SpannableStringBuilder();
        }
        
        int start = textBuilder.length();
        int len = text.length();
        textBuilder.append(text);
        
        // A null placeholder keeps spans the same length as texts and listeners.
        spans.add(null);
        
        if(color != 0){
            ForegroundColorSpan span = new ForegroundColorSpan(color);
            textBuilder.setSpan(span, start, start + len, 0);
            
        }
        
        if(timesNewRoman != null && timesNewRoman.equals(Typeface.DEFAULT) == false){
            textBuilder.setSpan(new StyleSpan(timesNewRoman.getStyle()),
                    start, start + len, 0);
        }
        
        // The whole builder is set again after every append.
        setText(textBuilder);
        
    }
    
    
    
    public final void reset(){
        texts = null;
        listeners = null;
        spans = null;
        textBuilder = null;
        setText("");
    }

    public void setBgClicked(int index, View.OnClickListener l){
        // This one listener serves every segment that has no listener of its own.
        bgClickListener = l;
    }
    
    @Override
    public final boolean onTouchEvent(MotionEvent e) {
        boolean down = false;
        boolean up = false;
        boolean released = false;
        
        // ACTION_UP both clears the highlight and fires a click; ACTION_CANCEL only clears.
        switch(e.getAction()){
        case MotionEvent.ACTION_DOWN:
            down = true;
            break;
            
        case MotionEvent.ACTION_UP:
            up = true;
            released = true;
            break;
            
        case MotionEvent.ACTION_CANCEL:
            // 取消时只去掉高亮，不触发点击
            released = true;
            break;
        }

        int hotspot = -1;
        
        if(down || up){
            Layout layout = getLayout();

            // Find the character index being touched.
            int x = (int) e.getX();
            int y = (int) e.getY();
            // No hotspot is possible before a layout exists or before any text is appended.
            if(layout != null && texts != null){
                int line = layout.getLineForVertical(y);
                int offset = layout.getOffsetForHorizontal(line, x);
                
                // Find the covering span's index range.
                int offset0 = 0;
                // The ranges are inclusive at both ends, so a boundary belongs to the earlier
                // segment. With "ab" and "cde", offset 2 matches i = 0 because 0 <= 2 <= 2.
                for(int i = 0, n = texts.size(); i < n; ++i){
                    int len = texts.get(i).length();
                    if(offset0 <= offset && offset <= offset0 + len){
                        hotspot = i;
                        break;
                    }
                    offset0 += len;
                }
            }

        }
        
        if(down){
            if(hotspot != -1 && spans.get(hotspot) != null){
                MySpan span = spans.get(hotspot);
                if(!span.highlighted){
                    span.highlighted = true;
                }
                pressedIndex = hotspot;
            }
            else{
                pressedIndex = -1;
            }
        }
        else if(released){
            if(pressedIndex != -1 && spans.get(pressedIndex) != null){
                MySpan span = spans.get(pressedIndex);
                if(span.highlighted){
                    span.highlighted = false;
                }
            }
        }
        
        // The click goes to the segment under the finger at release, which can differ from
        // pressedIndex.
        if(up && hotspot != -1 && listeners.get(hotspot) != null){
            listeners.get(hotspot).onClick(this);
        }
        
        if(down && hotspot != -1 && listeners.get(hotspot) == null){
            pressedIndex = hotspot;
        }
        
        // Releasing over a segment with no listener falls back to bgClickListener, if one is set.
        if(up && hotspot != -1 && listeners.get(hotspot) == null){
            if(bgClickListener != null){
                bgClickListener.onClick(this);
            }
        }
        // Every event is consumed and super is never called, so TextView's own touch handling does
        // not run.
        return true;
    }
    
    /**
     * Carries the highlighted flag that onTouchEvent sets and clears; updateDrawState writes the
     * paint's background color.
     */
    public static class MySpan extends BackgroundColorSpan{
        protected MySpan(){
            super(0);
        }
        public boolean highlighted;
        @Override
        public final void updateDrawState(TextPaint ds){
            if(highlighted){
                ds.bgColor = 0;
            }
            else{
                ds.bgColor = 0;
            }
        }
    }
}
