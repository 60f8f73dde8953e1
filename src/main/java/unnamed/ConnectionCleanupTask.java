/*
 * Runs one cleanup pass over a ConnectionPool, evicts at most one idle connection and returns the
 * number of nanoseconds to wait before the next pass. Each connection is locked while its
 * allocations are pruned and it is counted as active or idle, and the connection idle longest is
 * tracked. That connection is evicted when its idle time reaches keepAliveDurationNs or when idle
 * connections exceed maxIdleConnections. Otherwise the pass returns the remaining keep-alive time,
 * the full keep-alive when every connection is active, or -1 when the pool is empty.
 */
package unnamed;

import kotlin.Unit;

import kotlin.jvm.internal.Intrinsics;

import java.net.Socket;

public final class ConnectionCleanupTask extends Task {
    public final ConnectionPool pool;

    public ConnectionCleanupTask(ConnectionPool pool, String name) {
        super(name, true);
        this.pool = pool;
    }

    @Override
    public final long cleanupConnections() {
        ConnectionPool pool = this.pool;
        long now = System.nanoTime();

        Connection longestIdle = null;
        long longestIdleNs = Long.MIN_VALUE;
        int activeCount = 0;
        int idleCount = 0;

        for (Connection conn : pool.connections) {
            Intrinsics.checkNotNullExpressionValue(conn, "connection");

            synchronized (conn) {
                if (pool.pruneAndGetAllocationCount(conn, now) > 0) {
                    ++activeCount;
                } else {
                    ++idleCount;
                    long idleNs = now - conn.idleAtNs;
                    if (idleNs > longestIdleNs) {
                        longestIdle = conn;
                        longestIdleNs = idleNs;
                    }

                    Unit unit = Unit.INSTANCE;
                }
            }
        }

        long delayNs = pool.keepAliveDurationNs;
        // Example: keep-alive 300 s, longest idle 120 s, 2 idle with a maximum of 5, so the result
        // is 180 s; with 0 idle and 1 active it is the full 300 s.
        if (longestIdleNs < delayNs && idleCount <= pool.maxIdleConnections) {
            if (idleCount > 0) {
                delayNs -= longestIdleNs;
            } else if (activeCount <= 0) {
                delayNs = -1L;
            }
        } else {
            Intrinsics.checkNotNull(longestIdle);
            synchronized (longestIdle) {
                boolean inUse = !longestIdle.calls.isEmpty();
                // Every exit from this branch returns 0, meaning no wait, whether or not a
                // connection was removed.
                delayNs = 0L;
                if (inUse) {
                    return delayNs;
                }
                // 期间被再次使用过，本轮不清理
                if (longestIdle.idleAtNs + longestIdleNs != now) {
                    return delayNs;
                }
                // The flag is set and the connection removed while its lock is held; the socket is
                // closed afterwards, outside the lock.
                longestIdle.noNewExchanges = true;
                pool.connections.remove(longestIdle);
            }

            Socket socket = longestIdle.socket;
            Intrinsics.checkNotNull(socket);
            IoUtils.closeQuietly(socket);
            // When the last connection is gone, the pool's cleanup queue is cancelled.
            if (pool.connections.isEmpty()) {
                pool.cleanupQueue.cancelAll();
            }
        }
        return delayNs;
    }
}
