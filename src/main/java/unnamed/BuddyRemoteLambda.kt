package unnamed

import android.text.TextUtils
import org.weldabex.api.WebServerIF

/**
 * Type 0 fetches the buddy through WebServerIF and type 1 through WowServerIF. Other types, or a
 * null id with type 1, return 1.
 */
suspend fun buddyRemoteLambda(type: Int, id: String?, extra: Boolean): Int {

	var ret = 1
	if (type == 0) {

		ret = WebServerIF.getInstance3().fetchBuddy(id, extra)
	} else if (type == 1) {

		if (id == null) return 1

		val g = AppContext.getContext()
		val my_id = MultiTypeDispatcher.readCheckedStoredValue(g, g)

		var apim2 = WowServerIF.instance
		if (TextUtils.isEmpty(my_id) || apim2 == null || my_id != apim2.uid || apim2.accountManager == null || !apim2.accountManager.isOpen()) {

			apim2 = WowServerIF(g, my_id!!)
			WowServerIF.instance = apim2
		}

		ret = apim2!!.runCatchingWT(GetExtBuddyCoroutine(apim2, id, null)).getErrno()
	}
	return ret
}
