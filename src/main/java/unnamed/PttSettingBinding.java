/*
 * View binding for the ptt_setting layout. inflate builds the view tree without a parent and looks
 * up each child once. Callers then reach the title bar, the Bluetooth name value, the operate and
 * record setting rows and their values, and the floating setting image through fields.
 */
package unnamed;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import androidx.viewbinding.ViewBinding;
import org.garrorio.wowtalkbiz.R;

public final class PttSettingBinding implements ViewBinding {
    public final LinearLayout rootView;
    public final TitleBarBinding titleBarLayout;
    public final TextView pttBluetoothNameValue;
    public final RelativeLayout pttOperateSettingLayout;
    public final TextView pttOperateSettingValue;
    public final RelativeLayout pttRecordSettingLayout;
    public final TextView pttRecordSettingValue;
    public final ImageView floatingSetting;

    /**
     * The layout's root must be a LinearLayout for the cast to hold. findViewById leaves a field
     * null when its id is not in the layout.
     */
    private PttSettingBinding(View root) {
        this.rootView = (LinearLayout) root;
        // The title bar's view is bound through its own TitleBarBinding.
        this.titleBarLayout = TitleBarBinding.bind(root.findViewById(R.id.title_bar_layout));
        this.pttBluetoothNameValue = root.findViewById(R.id.ptt_bluetooth_name_value);
        this.pttOperateSettingLayout = root.findViewById(R.id.ptt_operate_setting_layout);
        this.pttOperateSettingValue = root.findViewById(R.id.ptt_operate_setting_value);
        this.pttRecordSettingLayout = root.findViewById(R.id.ptt_record_setting_layout);
        this.pttRecordSettingValue = root.findViewById(R.id.ptt_record_setting_value);
        this.floatingSetting = root.findViewById(R.id.floating_setting);
    }

    public static PttSettingBinding inflate(LayoutInflater inflater) {
        // With a null parent, the root's layout_ attributes from XML take effect only once the
        // caller attaches it to a container.
        return new PttSettingBinding(inflater.inflate(R.layout.ptt_setting, null, false));
    }

    @Override
    public View getRoot() {
        return rootView;
    }
}
