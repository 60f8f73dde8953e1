/*
 * Makes URL spans in a TextView tappable while keeping its other gestures. The constructor
 * linkifies the text and installs UrlTouchListener. On each ACTION_DOWN that listener hit-tests
 * the touch point and stores the URI of the first span there in pendingUri. The detector's
 * single-tap callback later opens that URI; if there is none, it routes the tap to
 * gestureListener, tapHandler or performClick, in that order. The three handler fields are read at
 * event time, so callers may set them after construction.
 */
package unnamed;

import kotlin.jvm.internal.Intrinsics;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.Layout;
import android.text.SpannableString;
import android.text.TextUtils;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import org.weldabex.api.Moment;
import org.garrorio.wowtalkbiz.utils.MyUrlSpan;
import org.garrorio.wowtalkbiz.wow.timeline.TimelineAdapter;
import org.garrorio.wowtalkbiz.wow.timeline.TimelineDetailActivity;
import org.garrorio.wowtalkbiz.wow.timeline.helper.SpanHelper;

/* Opens URL spans of a TextView on tap and passes other gestures to the registered handlers. */
public final class LinkTouchHelper {
   public TapHandler tapHandler;
   public GestureDetector.SimpleOnGestureListener gestureListener;
   public LongPressHandler longPressHandler;

   /**
    * With a null view or null text, nothing is linkified and no touch listener is installed.
    */
   public LinkTouchHelper(TextView tv) {
      if(tv != null) {
         CharSequence text = tv.getText();
         if(text != null) {
            CharSequence span = MyUrlSpan.linkify(text);
            tv.setText(span);
            // Replaces any touch listener already set on the view.
            tv.setOnTouchListener(new LinkTouchHelper.UrlTouchListener(tv));
         }
      }
   }

   public final class UrlTouchListener implements View.OnTouchListener {
      /**
       * Shared between onTouch and onSingleTapConfirmed. It is cleared on every ACTION_DOWN and
       * after a link is opened, so a tap away from a link never reuses an older URI.
       */
      public Uri pendingUri = null;
      public final GestureDetector detector;
      public final Context context;
      public final TextView textView;

      public UrlTouchListener(TextView view) {
         this.textView = view;
         this.context = this.textView.getContext();
         this.detector = new GestureDetector(this.context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDoubleTap(MotionEvent e) {
               // Without a gestureListener, the default result, false, is returned.
               return LinkTouchHelper.this.gestureListener != null?LinkTouchHelper.this.gestureListener.onDoubleTap(e):super.onDoubleTap(e);
            }

            @Override
            public boolean onDown(MotionEvent e) {
               return LinkTouchHelper.this.gestureListener != null?LinkTouchHelper.this.gestureListener.onDown(e):super.onDown(e);
            }

            @Override
            public void onLongPress(MotionEvent e) {
               super.onLongPress(e);
               // Runs after the default handling; with no handler set, a long press does nothing
               // more.
               if(LinkTouchHelper.this.longPressHandler != null) {
                  LinkTouchHelper.this.longPressHandler.onLongPress();
               }

            }

            @Override
            public boolean onSingleTapConfirmed(MotionEvent e) {
               if(UrlTouchListener.this.pendingUri != null) {
                  // http and https links go to DeviceUtils; other schemes use an ACTION_VIEW
                  // intent.
                  if(UrlTouchListener.this.pendingUri.toString().startsWith("http")) {
                     DeviceUtils.openWebPage(UrlTouchListener.this.context, UrlTouchListener.this.pendingUri);
                  } else {
                     Intent intent = new Intent("android.intent.action.VIEW", UrlTouchListener.this.pendingUri);
                     intent.putExtra("com.android.browser.application_id", UrlTouchListener.this.context.getPackageName());
                     // Started only when some activity resolves the intent, since startActivity
                     // would otherwise throw ActivityNotFoundException.
                     if(!UrlTouchListener.this.context.getPackageManager().queryIntentActivities(intent, 65536).isEmpty()) {
                        UrlTouchListener.this.context.startActivity(intent);
                     }
                  }

                  UrlTouchListener.this.pendingUri = null;
               } else {
                  // A gestureListener takes priority over tapHandler, and its result is returned
                  // directly.
                  if(LinkTouchHelper.this.gestureListener != null) {
                     return LinkTouchHelper.this.gestureListener.onSingleTapConfirmed(e);
                  }

                  if(LinkTouchHelper.this.tapHandler != null) {
                     // Assumes a ViewCallbackAdapter whose owner is a TimelineAdapter.
                     ViewCallbackAdapter handler = (ViewCallbackAdapter) LinkTouchHelper.this.tapHandler;
                     TimelineAdapter.TimelineListener listener = ((TimelineAdapter)handler.owner).timelineListener;
                     if(listener != null) {
                        listener.onMomentUpdated((Moment)handler.extra);
                     }
                  } else {
                     // With neither handler set, the tap becomes a normal view click, so any
                     // OnClickListener runs.
                     UrlTouchListener.this.textView.performClick();
                  }
               }

               return super.onSingleTapConfirmed(e);
            }
         });
      }

      @Override
      public boolean onTouch(View v, MotionEvent event) {
         int eventAction = event.getAction();
         TextView textView = (TextView)v;
         SpannableString spannable = SpannableString.valueOf(textView.getText());
         if(eventAction == MotionEvent.ACTION_DOWN && spannable != null) {
            this.pendingUri = null;
            // Converts the touch point to layout coordinates: x 120 with total left padding 20 and
            // scrollX 0 gives 100.
            int i = (int)event.getX();
            int j = (int)event.getY();
            i -= textView.getTotalPaddingLeft();
            j -= textView.getTotalPaddingTop();
            i += textView.getScrollX();
            j += textView.getScrollY();
            Layout layout = textView.getLayout();
            // Maps the point to a line, then to the character offset nearest x on that line.
            int line = layout.getLineForVertical(j);
            int offset = layout.getOffsetForHorizontal(line, (float)i);
            // Spans that cover the offset; only the first is used when several overlap.
            MyUrlSpan[] spans = spannable.getSpans(offset, offset, MyUrlSpan.class);
            if(spans.length > 0) {
               this.pendingUri = Uri.parse(spans[0].getURL());
            }
         }

         // With a gestureListener, the detector's result lets unhandled events propagate. Without
         // one, every event is consumed, so the TextView's own touch handling does not run.
         if(LinkTouchHelper.this.gestureListener != null) {
            return this.detector.onTouchEvent(event);
         } else {
            this.detector.onTouchEvent(event);
            return true;
         }
      }
   }

   public interface TapHandler {
   }

   /** Told of a long press on the text, as the timeline detail's copy menu is. */
   public interface LongPressHandler {
      void onLongPress();
   }
}
