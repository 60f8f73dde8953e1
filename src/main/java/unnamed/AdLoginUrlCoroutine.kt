/*
 * Requests a login URL; on errno 0 pairs the credentials with host and URL, otherwise pairs errno
 * with the name.
 */
package unnamed

suspend fun LoginViewModel.getADLoginURL(name: String, pwd: String) {
    val (errno, host, adLoginUrl) = repository.getADLoginUrl(name, pwd)
    if (errno == 0) {
        nestedPairLiveData.k((name to pwd) to (host to adLoginUrl))
    } else {
        messageLiveData.k(errno to name)
    }
}
