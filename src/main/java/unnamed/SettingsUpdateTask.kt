/*
 * When run through a(), passes newSettings to handler.applySettings with the replace flag false
 * and returns -1.
 */
package unnamed

/**
 * 合并并应用新的 settings
 *
 */
internal class SettingsUpdateTask(context: String?, handler: qY.c, newSettings: EL0) :
    tW0(context, true) {
    private val handler: qY.c
    private val newSettings: EL0
    /**
     * Never changed, so applySettings is never asked to replace the settings.
     */
    private val replaceSettings = false

    init {
        this.handler = handler
        this.newSettings = newSettings
    }

    override fun a(): Long {
        handler.applySettings(replaceSettings, newSettings)
        return -1L
    }
}
