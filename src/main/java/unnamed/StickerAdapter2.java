package unnamed;

import androidx.recyclerview.widget.RecyclerView;

public final class StickerAdapter2 extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Static, so all adapter instances share this single default path.
     */
    public static final String[] DEFAULT_STICKER_PATHS = new String[]{"stickers/stamp1"};

}
