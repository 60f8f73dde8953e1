/*
 * Confirmation screen after a QR login scan, reading the scanned value from the "scan_result"
 * argument. The login button starts a DispatchAsyncTask of kind 1 on the default executor. The
 * cancel button runs a TaskRunnable7 of kind 8 with the scan result on the high executor, then
 * goes back.
 */
package unnamed;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.FragmentActivity;

import org.garrorio.wowtalkbiz.R;

public final class QrLoginSuccessFragment extends BaseFragment implements View.OnClickListener {
    public String scanResult;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_qr_login_confirm, container, false);
        // Without arguments scanResult stays null and is handed on as null when cancel is pressed.
        scanResult = getArguments() != null ? getArguments().getString("scan_result") : null;
        rootView.findViewById(R.id.qr_login_btn).setOnClickListener(this);
        rootView.findViewById(R.id.title_cancel_btn).setOnClickListener(this);
        return rootView;
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.qr_login_btn) {
            new DispatchAsyncTask(this, 1).executeOnExecutor(ThreadPools.defaultExecutor, (Object[]) new String[0]);
        } else if (v.getId() == R.id.title_cancel_btn) {
            ThreadPools.highExecutor.execute(new TaskRunnable7(8, this, scanResult));
            FragmentActivity activity = getActivity();
            if (activity != null) {
                activity.onBackPressed();
            }
        }
    }
}
