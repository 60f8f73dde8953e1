package unnamed;

import android.content.Context;

import org.garrorio.wowtalkbiz.R;

/** The tab of recently sent stamps that leads the stamp pack list; it is no server pack (id 0). */
public final class RecentStampPack extends StampPack {

    public RecentStampPack(Context context) {
        packId = 0;
        defaultName = context.getString(R.string.stamp_pack_recent);
    }
}
