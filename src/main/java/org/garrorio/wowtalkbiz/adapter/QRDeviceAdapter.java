/*
 * Lists device names as plain text rows, showing "unknown" for an empty name.
 */
package org.garrorio.wowtalkbiz.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;

import org.garrorio.wowtalkbiz.R;

/*
 * 电脑端在线显示
 *
 */
@SuppressWarnings({"deprecation", "rawtypes"})
public class QRDeviceAdapter extends BaseQuickAdapter<String, BaseViewHolder> {

    public QRDeviceAdapter() {
        super(R.layout.listview_qr_device_item);
    }

    @Override
    public final void convert(final BaseViewHolder holder, String item) {
        // Both tests detect the same empty string. Items must not be null, because equals is
        // called on them.
        if(item.equals("")||item.length()==0){
            item = "unknown";
        }
        holder.setText(R.id.qr_device_text, item);
    }
}
