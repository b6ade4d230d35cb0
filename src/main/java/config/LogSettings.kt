/*
 * The contract for asking whether logging is on; SettingsService implements it.
 */
package config

interface LogSettings {
    fun isLogEnabled(): Boolean
}
