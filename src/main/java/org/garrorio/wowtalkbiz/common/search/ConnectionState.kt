/*
 * Declares three states, in the order ENABLED, CONNECTING, DISABLED.
 */
package org.garrorio.wowtalkbiz.common.search

enum class ConnectionState {
    ENABLED, CONNECTING, DISABLED
}
