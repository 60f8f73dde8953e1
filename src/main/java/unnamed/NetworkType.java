/*
 * Network requirement levels: none, any valid connection, unmetered, not roaming, metered or
 * temporarily unmetered.
 */
package unnamed;

public enum NetworkType {

    /**
     * 不需要网络。
     */
    NOT_REQUIRED,

    /**
     * 任何有效的网络连接
     */
    CONNECTED,

    /**
     * 不计费网络
     */
    UNMETERED,

    /**
     * 不在漫游状态中的网络
     */
    NOT_ROAMING,

    /**
     * 计费网络
     */
    METERED,

    /**
     * 临时不计费网络
     */
    TEMPORARILY_UNMETERED;
}
