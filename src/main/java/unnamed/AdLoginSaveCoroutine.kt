/*
 * Saves the account and password, then sets checkLiveData to true.
 */
package unnamed

suspend fun adLoginSaveCoroutine(viewModel: LoginViewModel, account: String, password: String) {
    viewModel.repository.saveAccountSP(account, password)
    viewModel.checkLiveData.value = true
}
