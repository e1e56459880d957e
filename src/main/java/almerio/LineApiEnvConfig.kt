/*
 * Subclasses the LINE SDK environment config without changes, so it keeps all inherited defaults.
 */
package almerio

import com.linecorp.linesdk.api.LineEnvConfig

class LineApiEnvConfig : LineEnvConfig()
