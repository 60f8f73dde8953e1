package unnamed

suspend fun incomingReceiptsLambda(caller: TreeSearch) {

    // Only forces caller.found to initialize; nothing is returned.
    caller.found.ensureInitialized()
}
