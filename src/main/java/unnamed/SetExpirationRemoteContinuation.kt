package unnamed

import org.garrorio.wowtalkbiz.R

/**
 * 远程设置外链到期时间
 */
suspend fun setExpirationRemote(viewModel: ExternalChatViewModel, expiration: Long) {
    viewModel.loading.value = true
    val link = viewModel.selectedLink!!
    val result = viewModel.repository.setExpiration(link.title!!, link.id, expiration)
            // Local state and the shown date change only after the server accepts the expiration.
            // On failure only the error message is set.
            if (result.isSuccess()) {
                viewModel.expirationTime = expiration
                viewModel.selectedLink!!.expireTime = expiration
                viewModel.expireDateText.value = DateTimeUtils.formatTimestamp(expiration,
                    DateTimeUtils.TimeFormat.YEAR_MONTH_DAY_DASH)
            } else {
                // 处理失败情况
                viewModel.errorMessage.value = viewModel.context.getString(R.string.operation_failed)
            }
    viewModel.loading.value = false
}
