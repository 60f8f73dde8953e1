package unnamed

import android.text.TextUtils
import org.weldabex.api.WebServerIF

/**
 * Type 0 fetches the buddy through WebServerIF and type 1 through ApiManager. Other types, or a
 * null id with type 1, return 1.
 */
suspend fun buddyRemoteLambda(type: Int, id: String?, extra: Boolean): Int {

	var ret = 1
	if (type == 0) {

		ret = WebServerIF.getInstance3().fetchBuddy(id, extra)
	} else if (type == 1) {

		if (id == null) return 1

		val g = AppContext.getContext()
		val my_id = MultiTypeDispatcher.resolveUserId(g, g)

		var apim2 = ApiManager.instance
		if (TextUtils.isEmpty(my_id) || apim2 == null || my_id != apim2.userId || apim2.dbHelper == null || !apim2.dbHelper.isOpen()) {

			apim2 = ApiManager(g, my_id!!)
			ApiManager.instance = apim2
		}

		ret = apim2!!.runRequest(GetExtBuddyCoroutine(apim2, id, null)).getErrno()
	}
	return ret
}
