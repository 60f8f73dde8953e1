package unnamed;

import cn.jzvd.JZMediaSystem;

public final class VideoMediaInterface extends JZMediaSystem {
}
