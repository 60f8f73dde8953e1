/*
 * Shows the "text" extra so it can be selected, and closes on a single tap unless the selection
 * toolbar's select-all item is present. One GestureListener is shared by a GestureDetector and a
 * LinkTouchHelper, and touches on the container go to GestureTouchListener.
 */
package org.garrorio.wowtalkbiz.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import org.garrorio.wowtalkbiz.R;

import unnamed.GestureTouchListener;
import unnamed.LinkTouchHelper;

public class SelectTextActivity extends BaseActivity {

	public TextView textView;
	public View decorView;
	public GestureDetector gestureDetector;

	@Override
	public final void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_selecttext);

		Intent intent = getIntent();
		String text = intent.getStringExtra("text");

		textView = findViewById(R.id.seltxt_content);
		// A missing extra gives null, which TextView shows as empty.
		textView.setText(text);

		LinkTouchHelper helper = new LinkTouchHelper(textView);
		decorView = getWindow().getDecorView();

		GestureListener gestureListener = new GestureListener();
		gestureDetector = new GestureDetector(getApplicationContext(), gestureListener);
		// The helper gets the same listener, so its onDown state is shared.
		helper.gestureListener = gestureListener;

		View rl = findViewById(R.id.seltxt_ll);
		rl.setOnTouchListener(new GestureTouchListener(this));


	}
	public final class GestureListener extends GestureDetector.SimpleOnGestureListener {
		// Whether select all is shown
		public boolean selectAll;

		@Override
		public final boolean onDown(MotionEvent e) {
			// Whether select all is currently being shown
			View selectAllButton = decorView.findViewById(android.R.id.selectAll);
			// The decor view has a selectAll item only while the text selection menu is open.
			selectAll = selectAllButton != null;
			return super.onDown(e);
		}

		@Override
		public final boolean onSingleTapConfirmed(MotionEvent e) {
			// A tap while selecting text keeps the screen open; otherwise it finishes.
			if (!selectAll)
				finish();
			return super.onSingleTapConfirmed(e);
		}
	}
}
