package unnamed

internal suspend fun ChatRemoteFileListViewModel.updateCloudFileBuddies() {
    //
    // 批量查询users关联的buddy.
    //
    val userIds = HashSet<String>()
    val files = filesLive.value?.first ?: ArrayList()
    files.forEach {
        userIds.add(it.fromUid)
    }
    val buddies = repository.getBuddiesByUids(userIds)
    files.forEach { it.fromBuddy = buddies[it.fromUid] }
    loadingLive.value = true
}
