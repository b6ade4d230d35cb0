package settings

import config.LogSettings

/** The app's settings: logging, and the server addresses (system properties suoping.NAME.url). */
class SettingsService : LogSettings {
    override fun isLogEnabled(): Boolean = System.getProperty("suoping.log", "false").toBoolean()

    companion object {
        fun address(name: String, default: String): String = System.getProperty("suoping.$name.url", default)
    }
}
