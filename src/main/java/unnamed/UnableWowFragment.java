/*
 * Placeholder fragment whose whole view is a single centered text view showing wow_unable. It is
 * built in code without a layout and ignores the container and the saved state.
 */
package unnamed;

import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import org.garrorio.wowtalkbiz.R;

public final class UnableWowFragment extends Fragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        TextView textView = new TextView(inflater.getContext());
        textView.setGravity(Gravity.CENTER);
        textView.setText(R.string.wow_unable);
        return textView;
    }
}
