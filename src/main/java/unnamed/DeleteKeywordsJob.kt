/*
 * Deletes every stored search keyword, then rereads keywords with getKeywords(1, 30) and publishes
 * them through searchTerms.
 */
package unnamed

suspend fun SearchViewModel.deleteKeywordsJob() {
    repository.deleteAllKeywords()
    val search_terms = repository.getKeywords(1, 30)
    searchTerms.setLatest(search_terms)
}
