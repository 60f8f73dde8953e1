/*
 * Shows why a QR scan failed and lets the user rescan or leave. The fail_type argument picks the
 * detail message. The rescan button opens the capture screen and then backs out of this one.
 */
package unnamed

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.zxing.activity.CaptureActivity
import org.garrorio.wowtalkbiz.R

class QrScanFailFragment : BaseFragment(), View.OnClickListener {
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        val rootView = inflater.inflate(R.layout.fragment_qr_scan_fail, container, false)

        // A missing argument bundle or key reads as 0, which shows the invalid-code message.
        val errno = arguments?.getInt("fail_type", 0) ?: 0
        val tvDetail = rootView.findViewById<TextView>(R.id.qr_fail_detail_tv)
        // Codes not listed here, for example -5, fall through to the expired message.
        when (errno) {
            -1 -> {
                //登录二维码已过期
                tvDetail.setText(R.string.qr_login_expired)
            }
            -2, -3 -> {
                //二维码已过期
                tvDetail.setText(R.string.qr_expired)

            }
            -100 -> {
                //无效二维码
                tvDetail.setText(R.string.qr_invalid)
            }
            0 -> {
                //无效二维码
                tvDetail.setText(R.string.qr_invalid)

            }
            else -> {
                //其他，暂定为已过期
                tvDetail.setText(R.string.qr_expired)

            }
        }
        rootView.findViewById<View>(R.id.qr_scan).setOnClickListener(this)
        rootView.findViewById<View>(R.id.title_cancel_btn).setOnClickListener(this)

        return rootView
    }

    override fun onClick(v: View) {
        when (v.id) {
            R.id.qr_scan -> {
                val it = Intent(activity, CaptureActivity::class.java)
                // The capture screen is told to use a custom layout and which layout resource to
                // inflate.
                it.putExtra("with_layout", true)
                it.putExtra("layout_id", R.layout.activity_qrcode)
                it.putExtra("screen_portrait", DeviceUtils.isTablet(requireActivity()))
                startActivity(it)
                // onBackPressed runs after startActivity, so this failure screen is dismissed
                // while the capture screen opens.
                activity?.onBackPressed()
            }
            R.id.title_cancel_btn -> {
                activity?.onBackPressed()
            }
        }

    }
}
