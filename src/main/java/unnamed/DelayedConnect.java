/*
 * Runnable that calls connectBle on the given headset when it runs, so the connection can be
 * posted or delayed.
 */
package unnamed;

import com.rennotia.blueparrottsdk.BPHeadsetImpl;

public final class DelayedConnect implements Runnable {
    public final BPHeadsetImpl headset;

    public DelayedConnect(BPHeadsetImpl headset) {
        this.headset = headset;
    }

    @Override
    public void run() {
        headset.connectBle();
    }
}
