/*
 * Named codes for the token state held in WpsAuthorize.authState.
 */
@file:JvmName("WpsAuthorizeKt")

package org.weldabex.api.model.json

// 0-未授权 1-已过期 2-有效
const val WPS_AUTH_UNAUTHORIZED = 0
const val WPS_AUTH_EXPIRED = 1
const val WPS_AUTH_VALID = 2
