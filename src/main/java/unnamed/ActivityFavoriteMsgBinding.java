package unnamed;

import android.view.View;
import android.view.ViewStub;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.databinding.ViewStubProxy;

import org.garrorio.wowtalkbiz.R;

public class ActivityFavoriteMsgBinding extends BaseLayoutBinding {
    public long mDirtyFlags;

    public ActivityFavoriteMsgBinding(Object bindingComponent, View root) {
        super(bindingComponent, root,
                new ViewStubProxy((ViewStub) root.findViewById(R.id.fav_msg_audio_stub)),
                (ImageView) root.findViewById(R.id.fav_msg_avatar),
                (TextView) root.findViewById(R.id.fav_msg_label),
                new ViewStubProxy((ViewStub) root.findViewById(R.id.fav_msg_file_stub)),
                (TextView) root.findViewById(R.id.fav_msg_subtitle),
                new ViewStubProxy((ViewStub) root.findViewById(R.id.fav_msg_ogp_stub)),
                new ViewStubProxy((ViewStub) root.findViewById(R.id.fav_msg_image_stub)),
                new ViewStubProxy((ViewStub) root.findViewById(R.id.fav_msg_text_stub)),
                new ViewStubProxy((ViewStub) root.findViewById(R.id.fav_msg_video_stub)));
        for (ViewStubProxy stub : new ViewStubProxy[]{audioStub, toolbar, leftButton, rightButton, centerButton, footerButton}) {
            stub.setContainingBinding(this);
        }
        setRootTag(root);
    }

    @Override
    protected void executeBindings() {
        mDirtyFlags = 0L;
    }

    @Override
    public boolean hasPendingBindings() {
        return mDirtyFlags != 0L;
    }

    @Override
    public void invalidateAll() {
        mDirtyFlags = 1L;
        requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    public boolean setVariable(int variableId, Object value) {
        return false;
    }
}
