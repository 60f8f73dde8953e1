/*
 * ContentObserver with no overridden callbacks; the constructor passes its handler on to
 * ContentObserver.
 */
package org.garrorio.wowtalkbiz.cooperation.report;

import android.database.ContentObserver;
import android.os.Handler;

public final class DataChangeObserver extends ContentObserver {

	public DataChangeObserver(Handler h) {
		super(h);
	}

}
