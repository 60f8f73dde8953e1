package unnamed

internal suspend fun RemoteFileViewModel.updateCloudFileBuddies() {
    //
    // 批量查询users关联的buddy.
    //
    val userIds = HashSet<String?>()
    val files = filesLive.value?.first ?: ArrayList()
    files.forEach {
        userIds.add(it?.sharedUrl)
    }
    val buddies = repository.fetchBuddiesByUid(userIds)
    files.forEach { it?.owner = buddies[it?.sharedUrl] }
    loadingLive.value = true
}
