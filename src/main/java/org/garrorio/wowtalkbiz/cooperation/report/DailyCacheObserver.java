/*
 * ContentObserver with no onChange override, so notifications reach only the base class's default
 * handling.
 */
package org.garrorio.wowtalkbiz.cooperation.report;

import android.database.ContentObserver;
import android.os.Handler;

public final class DailyCacheObserver extends ContentObserver {

    public DailyCacheObserver(Handler handler) {
        super(handler);
    }
}
