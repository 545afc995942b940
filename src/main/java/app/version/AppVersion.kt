/*
 * Reads the installed app's versionName and compares it part by part with a given version string.
 * It reports which of major, minor or patch the given version raises first, using labels that
 * callers can replace.
 */
package app.version

import android.content.Context
import android.content.pm.PackageManager

class AppVersion {
    companion object {
        var majorLabel = "major"
        var minorLabel = "minor"
        var patchLabel = "patch"
        @JvmStatic
        fun getVersionName(context: Context): String? {
            var versionName = ""
            try {
                val packageInfo = context.packageManager.getPackageInfo(context.packageName, 0)
                versionName = packageInfo.versionName
            } catch (e: PackageManager.NameNotFoundException) {
                e.printStackTrace()
            }
            // Returns "" when the package is not found.
            return versionName
        }

        // Returns the label of the first version part in which latestVersion is newer, else ""
        fun compareVersion(context: Context, latestVersion: String): String {
            var result = ""
            val version = getVersionName(context).toString()
            // The versionName must have at least five characters, and its first three dot parts
            // must fit in them. For example, "1.2.3-beta" gives ["1","2","3"].
            val currentVersions = version.substring(0, 5).split(".")
            val latestVersions = latestVersion.split(".")
            // latestVersion needs at least three numeric parts. Example: against current "1.2.3",
            // "1.3.0" matches part 0, wins at part 1 and returns minorLabel. "1.1.9" loses at part
            // 1 and returns "" even though its patch is higher.
            for (i in 0..2) {
                if (latestVersions[i].toInt() < currentVersions[i].toInt()) {
                    break
                } else if (latestVersions[i].toInt() > currentVersions[i].toInt()) {
                    result = when (i) {
                        0 -> majorLabel
                        1 -> minorLabel
                        2 -> patchLabel
                        else -> ""
                    }
                    break
                }
            }
            return result
        }
    }
}
