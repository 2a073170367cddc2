/*
 * Builds relative page paths and profile URLs from app settings and the device model. A page path
 * joins the locale, the model and a settings value chosen by PageType, separated by slashes.
 */
package anti.chat.antichatv2.domain.info

import anti.chat.antichatv2.domain.config.AppSettings
import anti.chat.antichatv2.domain.config.DeviceInfoReader
import anti.chat.antichatv2.domain.entity.PageType
import timber.log.Timber

class UrlBuilder(
  private val buildConfigReader : AppSettings,
  private val deviceInfoReader : DeviceInfoReader
) {
  fun buildPageUrl(urlPage : PageType) : String {
    Timber.d("Building url for page [$urlPage]")

    val localePath = buildConfigReader.locale
    val deviceModel = deviceInfoReader.getModel()

    // This when has no else branch, so adding a PageType constant requires a new branch here.
    val versionPath = when (urlPage) {
      PageType.WARRANTY -> buildConfigReader.languageTag
      PageType.PRIVACY_POLICY -> buildConfigReader.countryCode
      PageType.FAQ -> buildConfigReader.timeZone
      PageType.RULES_AGREEMENT -> buildConfigReader.currencyCode
      PageType.PREMIUM -> buildConfigReader.themeName
    }

    // Example: locale en, model M1 and segment x give en/M1/x.
    val urlPath = "$localePath/$deviceModel/$versionPath"
    Timber.d("Final url for page [$versionPath]: [$urlPath]")

    return urlPath
  }

  fun buildProfileUrl(profileId : String) : String {
    // The two parts are joined with no separator, so any slash must already end versionName or
    // begin profileId.
    return buildConfigReader.versionName + profileId
  }
}
