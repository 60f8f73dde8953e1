package unnamed

suspend fun initPttInfo(m: CompanyStructureViewModel) {
    val info = m.repository.getAccountPttInfo()!!
    // PTT counts as enabled only with code 0 and a non-empty channel id.
    if (info.first == 0) {
        m.pttEnabled.value = info.second.channelId.isNotEmpty()
    } else {
        m.pttEnabled.value = false
    }
}
