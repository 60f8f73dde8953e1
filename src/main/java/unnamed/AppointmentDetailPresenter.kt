/*
 * Presenter for the appointment list. It loads appointments and the unread count, reads keyword
 * history, and marks appointments read or deletes them. Each job runs on the IO scheduler and
 * reports to the view on the main thread. The constructor registers the presenter with the view.
 * Only the latest appointment load is live: a new load disposes the previous one, and reload
 * repeats the last arguments.
 */
package unnamed

import android.content.Context
import android.util.Pair
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers
import org.weldabex.api.ChatDatabase
import org.weldabex.api.JsonHelper
import org.weldabex.api.WebServerIF
import org.garrorio.wowtalkbiz.model.Appointment
import org.garrorio.wowtalkbiz.sms.appointment.AppointmentFilter

class AppointmentDetailPresenter(context: Context, @JvmField val view: AppointmentListView) : AppointmentPresenter {

    @JvmField
    val repository: ChatDatabase = ChatDatabase.getInstance(context)

    /**
     * Subscription of the latest appointment load. A new load or resetSearch disposes it.
     */
    private var loading: Disposable? = null

    /**
     * Replays the most recent load arguments. It stays null until the first load, so reload does
     * nothing before then.
     */
    private var lastLoad: (() -> Unit)? = null

    init {
        view.setPresenter(this)
    }

    override fun start() {
        // The first load uses zero times, no search words and FILTER_NONE.
        loadAppointments(false, false, 0L, 0L, null, AppointmentFilter.FILTER_NONE)
        // This subscription is not kept, so resetSearch cannot cancel it.
        Observable.fromCallable { WebServerIF.getInstance().getAppointmentUnreadCount() }
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({ result: Pair<Int, Int> ->
                if (result.first == 0 && result.second >= 0) {
                    // Shown only when the first value is 0 and the second is not negative. Pair(0,
                    // 5) shows 5, while Pair(1, 5) or Pair(0, -1) leaves the view unchanged.
                    view.setUnreadCount(result.second)
                }
            }, { error -> Logger2.warn("AppointmentPresenter", "#start, unread count: $error") })
    }

    override fun loadAppointments(
        isOutAppointment: Boolean,
        isLoadingMore: Boolean,
        startTime: Long,
        endTime: Long,
        searchedWords: String?,
        filter: AppointmentFilter
    ) {
        // Recorded before the old load is disposed, so reload repeats even a load that resetSearch
        // cancelled.
        lastLoad = { loadAppointments(isOutAppointment, isLoadingMore, startTime, endTime, searchedWords, filter) }
        // Disposing the previous load keeps an older result from reaching the view after a newer
        // one.
        loading?.dispose()
        // An empty string becomes null, so the task and the view see "" and null the same way.
        val words = if (searchedWords.isNullOrEmpty()) null else searchedWords
        loading = Observable.create(AppointmentListTask(filter, this, startTime, endTime, isOutAppointment, words))
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({ result: Any ->
                val pair = result as Pair2<*, *>
                // The task emits a Pair2 whose first value is an Int result code and whose second
                // is the appointment list.
                @Suppress("UNCHECKED_CAST")
                view.onDataLoaded(pair.first as Int, isLoadingMore, isOutAppointment, words, pair.second as ArrayList<Appointment>)
            }, { error ->
                Logger2.warn("AppointmentPresenter", "#loadAppointments, $error")
                // On failure the view still gets a callback, with code -3 and an empty list.
                view.onDataLoaded(-3, isLoadingMore, isOutAppointment, words, ArrayList())
            })
    }

    override fun reload() {
        // Reuses every recorded argument, isLoadingMore included.
        lastLoad?.invoke()
    }

    override fun startSearch() {
        loadKeywords(Observable.fromCallable { repository.getSearchKeywordHistory(2, 30) })
    }

    override fun resetSearch() {
        // Only cancels the pending load; lastLoad and the view's data stay as they are.
        loading?.dispose()
    }

    override fun clearKeywordHistory() {
        // Whatever list LoaderHandler emits reaches the view the same way the startSearch history
        // does.
        loadKeywords(Observable.create(LoaderHandler(this)))
    }

    private fun loadKeywords(source: Observable<*>) {
        // The subscription is not kept, so keyword loads cannot be cancelled.
        source.subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({ keywords: Any? ->
                @Suppress("UNCHECKED_CAST")
                view.onKeywordsChanged(keywords as MutableList<String>)
            }, { error -> Logger2.warn("AppointmentPresenter", "#keywords, $error") })
    }

    override fun markAsRead(idList: MutableSet<Long>) {
        Observable.fromCallable {
            val params = WebServerIF.getInstance().buildAuthParams()
            // Without auth params no request is sent and the result is -1; otherwise the
            // response's error number is returned.
            if (params == null) -1 else JsonHelper.parseErrNo(
                RetrofitUtil.execute("set_appointment_read", RetrofitUtil.createBizApi(false).setAppointmentRead(params, idList))
            )
        }.subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({ errno: Int ->
                if (errno == 0) {
                    // The view changes only on 0; other codes and errors are only logged.
                    view.onIdsMarkedRead(idList)
                }
            }, { error -> Logger2.warn("AppointmentPresenter", "#markAsRead, $error") })
    }

    override fun deleteAppointment(appointment: Appointment) {
        Observable.fromCallable {
            val params = WebServerIF.getInstance().buildAuthParams()
            // As in markAsRead, missing auth params give -1 without a request.
            if (params == null) -1 else JsonHelper.parseErrNo(
                RetrofitUtil.execute("delete_appointment", RetrofitUtil.createBizApi(false).deleteAppointment(params, appointment.appointmentId))
            )
        }.subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({ errno: Int -> view.onDeleteResult(errno, appointment) },
                { view.onDeleteResult(-3, appointment) })
    }
}
