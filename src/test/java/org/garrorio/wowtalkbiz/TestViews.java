package org.garrorio.wowtalkbiz;

import android.graphics.Rect;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.time.Duration;
import java.util.ArrayList;

import org.garrorio.wowtalkbiz.sms.ChattingActivity;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowDialog;

/** Finding and tapping what a screen shows, as the jobs' tests do it. */
public final class TestViews {
    private TestViews() {
    }

    /** The first text view under root that shows exactly this text, or null. */
    public static View withText(View root, String text) {
        if (root instanceof TextView && text.contentEquals(((TextView) root).getText())) {
            return root;
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                View found = withText(((ViewGroup) root).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** Lays a view out as on a 480 x 2000 screen, so a list's rows are views. */
    public static <T extends View> T laidOut(T view) {
        view.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.EXACTLY));
        view.layout(0, 0, 480, 2000);
        return view;
    }

    /** Lays a view out at its own size within a 1080 x 1920 screen and runs what that posts on the main looper. */
    public static <T extends View> T laidOutFull(T view) {
        view.measure(0, 0);
        view.layout(0, 0, 1080, 1920);
        Shadows.shadowOf(Looper.getMainLooper()).idle();
        return view;
    }

    /** Taps what holds this word, laid out under root, as a finger does: the nearest view around the word that takes a tap, seen at a height; an icon holds its word as its content description. */
    public static void tapWord(View root, String text) {
        View view = withText(laidOut(root), text);
        if (view == null) {
            ArrayList<View> icons = new ArrayList<>();
            root.findViewsWithText(icons, text, View.FIND_VIEWS_WITH_CONTENT_DESCRIPTION);
            icons.removeIf(icon -> !text.contentEquals(icon.getContentDescription()));
            view = icons.isEmpty() ? null : icons.get(0);
        }
        while (view != null && !view.hasOnClickListeners()) {
            view = view.getParent() instanceof View ? (View) view.getParent() : null;
        }
        if (view == null || !view.isShown() || view.getHeight() == 0) {
            throw new AssertionError("Nothing to tap holds " + text);
        }
        view.performClick();
        Shadows.shadowOf(Looper.getMainLooper()).idle();
    }

    /** Taps the view with this id, laid out under root, as a finger does: a wordless button (an icon) seen at a height. */
    public static void tapView(View root, int id) {
        View view = laidOut(root).findViewById(id);
        if (view == null || !view.isShown() || view.getHeight() == 0) {
            throw new AssertionError("Nothing to tap at " + root.getResources().getResourceEntryName(id));
        }
        view.performClick();
        Shadows.shadowOf(Looper.getMainLooper()).idle();
    }

    /** The view, its window laid out on the default screen (a running animation ends): shown, on, whole within each of its parents' visible areas, and no dialog of another window over it. */
    public static <T extends View> T withinWindow(T view) {
        view.requestLayout();
        Shadows.shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        Rect seen = new Rect();
        Rect area = new Rect();
        boolean whole = view.isShown() && view.isEnabled() && view.getGlobalVisibleRect(seen)
                && seen.width() == view.getWidth() && seen.height() == view.getHeight();
        for (View parent = view; whole && parent.getParent() instanceof View; ) {
            parent = (View) parent.getParent();
            whole = parent.getGlobalVisibleRect(area) && area.contains(seen);
        }
        android.app.Dialog dialog = ShadowDialog.getLatestDialog();
        if (!whole || dialog != null && dialog.isShowing() && dialog.getWindow().getDecorView() != view.getRootView()) {
            throw new AssertionError(view.getWidth() + "x" + view.getHeight() + " at " + seen + ", outside " + area);
        }
        return view;
    }

    /** A finger's tap through the window on the middle of this view, which lies within the window (withinWindow). */
    public static <T extends View> T fingerTap(T view) {
        int[] at = new int[2];
        withinWindow(view).getLocationInWindow(at);
        for (int action : new int[] {MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP}) {
            view.getRootView().dispatchTouchEvent(MotionEvent.obtain(0, 0, action, at[0] + view.getWidth() / 2f, at[1] + view.getHeight() / 2f, 0));
        }
        Shadows.shadowOf(Looper.getMainLooper()).idle();
        return view;
    }

    /** The row of the list that shows this text. */
    public static View row(RecyclerView list, String text) {
        View row = withText(list, text);
        while (row.getParent() != list) {
            row = (View) row.getParent();
        }
        return row;
    }

    /** Taps the list's row that shows this text. */
    public static void tapRow(RecyclerView list, String text) {
        row(laidOut(list), text).performClick();
        Shadows.shadowOf(Looper.getMainLooper()).idle();
    }

    /** Opens the room's menu with the title bar's more button and taps the option with this label. */
    public static void tapMenuOption(ChattingActivity room, int label) {
        room.titleBarBinding.moreButton.performClick();
        tapRow(room.chatMenuPopup.findViewById(R.id.option_gv), room.getString(label));
    }

    /** Taps the cell of the room's open media panel whose title is this string. */
    public static void tapMediaCell(ChattingActivity room, int title) {
        View panel = room.findViewById(R.id.input_media_pager);
        panel.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY));
        panel.layout(0, 0, 480, 480);
        ((View) withText(panel, room.getString(title)).getParent()).performClick();
        Shadows.shadowOf(Looper.getMainLooper()).idle();
    }

    /** Taps the button that reads this text on the bottom board now showing. */
    public static void tapBoardButton(String text) {
        ViewGroup buttons = ShadowDialog.getLatestDialog().findViewById(R.id.layout);
        for (int i = 0; i < buttons.getChildCount(); i++) {
            if (buttons.getChildAt(i) instanceof TextView && text.contentEquals(((TextView) buttons.getChildAt(i)).getText())) {
                buttons.getChildAt(i).performClick();
                return;
            }
        }
        throw new AssertionError("no board button " + text);
    }
}
