/*
 * Pull-to-refresh header for SmartRefreshLayout that shows an arrow, a frame-animated progress
 * image, a status text and a success icon, and switches among them as the refresh layout reports
 * progress. While dragging, onStateChanged shows the arrow and the pulling text. onReleased starts
 * the frame animation, and the Refreshing state swaps the arrow for the progress image. onFinish
 * stops the frames, shows the success icon and plays the exit animation on both images. When the
 * state returns to None, those animations are cleared so the next pull starts from plain views.
 */
package org.garrorio.wowtalkbiz.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.AnimationDrawable;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.TextView;

import com.scwang.smart.refresh.classics.ClassicsAbstract;

import org.garrorio.wowtalkbiz.R;

import com.scwang.smart.refresh.layout.api.RefreshHeader;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.constant.RefreshState;

public class SmartPullRefreshHeaderView extends ClassicsAbstract<SmartPullRefreshHeaderView> implements RefreshHeader {

    public final ImageView arrowView;

    public final ImageView progressView;
    public final TextView loadingText;
    public final ImageView successIconImageView;
    public final AnimationDrawable loadingAnimationDrawable;
    public final Animation arrowExitAnimation;

    public SmartPullRefreshHeaderView(Context context) {
        this(context, null);
    }

    public SmartPullRefreshHeaderView(Context context, AttributeSet attrs) {
        super(context, attrs, 0);
        View.inflate(context, R.layout.pull_refresh_header_view, this);
        // Both views are also stored in the inherited fields mArrowView and mProgressView.
        arrowView = mArrowView = findViewById(R.id.toLoadIV);
        progressView = mProgressView = findViewById(R.id.loadingIV);
        loadingText = findViewById(R.id.loadingTV);
        successIconImageView = findViewById(R.id.successIV);
        // The cast needs the progress image's drawable in the layout to be an AnimationDrawable;
        // any other drawable makes the constructor throw ClassCastException.
        loadingAnimationDrawable = (AnimationDrawable)progressView.getDrawable();//here get AnimationDrawable by progressView
        arrowExitAnimation = AnimationUtils.loadAnimation(context, R.anim.srl_header_exit);
        // Fill-after keeps both images in the exit animation's end state once it finishes, until
        // the None state calls clearAnimation on them.
        arrowExitAnimation.setFillAfter(true);
        TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.SmartPullRefreshHeaderView);
        int default_color = context.getResources().getColor(R.color.color_custom_gray_background);
        // Reads the first attribute of the styleable and falls back to the gray background color
        // when the XML sets none.
        int primaryColorId = ta.getColor(0, default_color);
        setPrimaryColor(primaryColorId);
        ta.recycle();

    }

    @Override
    public void onReleased(RefreshLayout refreshLayout, int height, int maxDragHeight) {
        loadingAnimationDrawable.start();
    }

    @Override
    public boolean isSupportHorizontalDrag() {
        return false;
    }

    @Override
    public int onFinish(RefreshLayout refreshLayout, boolean success) {
        loadingAnimationDrawable.stop();
        // Rewinding to frame 0 makes the next onReleased start the loading frames from the
        // beginning rather than where they stopped.
        loadingAnimationDrawable.selectDrawable(0);

        successIconImageView.setVisibility(VISIBLE);
        final Animation arrowExitAnimation = this.arrowExitAnimation;
        progressView.startAnimation(arrowExitAnimation);
        // One Animation instance drives both views, so they fade out in step.
        successIconImageView.startAnimation(arrowExitAnimation);

        CharSequence finishText = getResources().getText(R.string.srl_header_finish);
        loadingText.setText(finishText);
        // The returned value is the delay in milliseconds that the refresh layout waits, showing
        // the finish text and icon, before it closes the header.
        return 500;
    }

    @Override
    public void onStateChanged(RefreshLayout refreshLayout, RefreshState oldState, RefreshState newState) {
        switch (newState) {
            case None:
                progressView.clearAnimation();
                successIconImageView.clearAnimation();
                // falls through
            case PullDownToRefresh:
                successIconImageView.setVisibility(INVISIBLE);
                arrowView.setVisibility(VISIBLE);
                progressView.setVisibility(INVISIBLE);

                CharSequence refreshingText = getResources().getText(R.string.srl_header_pulling);
                loadingText.setText(refreshingText);
                break;
            case Refreshing:
                arrowView.setVisibility(INVISIBLE);
                progressView.setVisibility(VISIBLE);
                CharSequence loadingText = getResources().getText(R.string.srl_header_refreshing);
                this.loadingText.setText(loadingText);
                break;
            // Only the text changes here; the arrow stays visible from the pulling state.
            case ReleaseToRefresh:
                this.loadingText.setText(getResources().getText(R.string.srl_header_release));
                break;
            default:
                break;
        }
    }
}
