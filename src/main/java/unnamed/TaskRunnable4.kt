package unnamed

/**
 * [kind] 로 동작을 고르는 Runnable.
 *
 * - [kind] 0: [first] 의 executor 로 [second] 작업을 [AdapterTask] 에 담아 실행
 * - [kind] 1: [second] 호출 인자를 변환해 [third] 결과로 전달
 * - 그 외: [first] 호출과 [second] 결과로 [PendingCall] 을 만들어 [third] 에 등록
 */
class TaskRunnable4(
    /** [kind] 0: TaskExecutorHolder, 그 외 분기: PlatformCall */
    @JvmField val first: Any?,

    /** [kind] 0: Runnable, [kind] 1: PlatformCall, 그 외: 결과 콜백 */
    @JvmField val second: Any?,

    /** [kind] 0: AbstractFutureCallback, [kind] 1: 결과 콜백, 그 외: CommandHandler */
    @JvmField val third: Any?,

    /** 동작 분기 태그 */
    @JvmField val kind: Int
) : Runnable {
    override fun run() {
        // Each branch casts the fields to the types listed for its kind. A mismatch throws
        // ClassCastException when run.
        when (kind) {
            0 -> (first as TaskExecutorHolder).executor.execute(AdapterTask(4, second as Runnable, third as AbstractFutureCallback))
            1 -> {
                // The call's arguments must be a String; the processed result is sent through
                // success.
                val argument = (second as PlatformCall).arguments as String
                (third as MethodChannelWrapper.Result).success(PluginDelegate.process(argument))
            }
            else -> {
                val pendingCall = PendingCall(first as PlatformCall, second as MethodChannelWrapper.Result)
                val handler = third as CommandHandler
                // The same handler and pending call go to both enqueue and the CallbackTask.
                handler.enqueue(pendingCall, CallbackTask(3, handler, pendingCall))
            }
        }
    }
}
