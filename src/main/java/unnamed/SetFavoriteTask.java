/*
 * Background task that sends a favorite or unfavorite flag for the activity's current buddy to the
 * server and records it locally on success. On failure it sets the activity's flag and icon to the
 * opposite of the requested state. doInBackground yields a result code, and onPostExecute reacts
 * to it on the UI thread.
 */
package unnamed;

import androidx.core.content.res.ResourcesCompat;

import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.text.TextUtils;

import java.util.LinkedHashMap;

import org.weldabex.api.ChatDatabase;
import org.weldabex.api.JsonHelper;
import org.weldabex.api.WebServerIF;
import org.garrorio.wowtalkbiz.R;
import org.garrorio.wowtalkbiz.ui.ContactInfoActivity;

public final class SetFavoriteTask extends AsyncTask<Void, Void, Integer> {

	public final ContactInfoActivity activity;

	public final boolean favorite;

	public SetFavoriteTask(ContactInfoActivity activity, boolean favorite) {
		this.activity = activity;
		this.favorite = favorite;
	}

	@Override
	public final Integer doInBackground(Void... unused) {
		ContactInfoActivity act = activity;
		WebServerIF api = WebServerIF.getInstance2(act);
		String id = act.buddyDetail.userId;
		LinkedHashMap auth = api.buildAuthParams();
		// Missing auth parameters return code 200001 before any request is made; an empty user id
		// yields -1.
		if (null == auth)
			return 200001;
		if (TextUtils.isEmpty(id))
			return -1;

		int resultCode = JsonHelper.parseErrNo(RetrofitUtil.execute("set_user_favorite_buddy",
				RetrofitUtil.createBizApi(false).setUserFavoriteBuddy(auth, id, favorite ? 1 : 0)));

		// The local account state and the favorite-contact change notification are updated only
		// for result code 0.
		if (0 == resultCode) {
			api.accountManager.setBuddyFavorite(id, favorite);
			ChatDatabase.notifyChange("dummy_favorite_contact", null);
		}
		return resultCode;
	}

	@Override
	public final void onPostExecute(Integer resultCode) {
		if (resultCode != 0) {
			Logger2.error(
					"ContactInfoActivity",
					"#setFavorite failure, resultCode is " + resultCode);
			// Only -3 also triggers the network error display.
			if (-3 == resultCode)
				NetworkUtils.showNetworkExceptionIfNeeded(activity, true);
			// Any nonzero code, including -1 and 200001, sets the flag to the opposite of the
			// requested value and redraws the icon to match.
			activity.buddyDetail.isFavorite = !favorite;
			Resources res = this.activity.getResources();
			int id = activity.buddyDetail.isFavorite ? R.drawable.icon_28_favor1
					: R.drawable.icon_28_favor_blue;
			Drawable img = ResourcesCompat.getDrawable(res, id, null);
			activity.favoriteTv.setCompoundDrawablesWithIntrinsicBounds(null, img, null, null);
		}
	}


}
