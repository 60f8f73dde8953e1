package unnamed

/** EAS URL 조회. 성공 시 URL 을 `errorMessage` 로 전달, 실패 시 에러 코드 표시 후 busy 해제. */
suspend fun getEasUrl(vm: AppViewModel4, easType: String, easId: Long) {
    vm.busy.value = true
    val (errno, url) = vm.helper.fetchEasUrl(easId, easType)
    // An empty URL counts as failure even when errno is 0.
    if (errno != 0 || url == null || url.isEmpty()) {
        Logger2.error(AppViewModel4.TAG, "#getEasUrl failure($errno), easType $easType, easId $easId")
        vm.errorCode.value = errno
        vm.busy.value = false
        return
    }
    Logger2.debug(AppViewModel4.TAG, "#getEasUrl, url $url")
    // On success busy stays true, and the URL is delivered through errorMessage.
    vm.errorMessage.value = url
}
