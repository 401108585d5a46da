/*
 * Substitutes five fixed placeholders in a text with the device language, storefront, app version,
 * content id and platform. Language, platform and version are read from the running application on
 * every call.
 */
package app.feedback;

import android.app.Application;
import android.content.pm.PackageInfo;

import com.talnemex.libapplication.BaseApplication;
import com.talnemex.libapplication.appinfo.AppInfo;

public class TemplateFiller {
    /**********************************************************************/
    /******************************** public ******************************/
    /**********************************************************************/

    public static String fillTemplate(String text, String contentId, String storefront) {
        // String.replace is literal and replaces every occurrence, and placeholders missing from
        // text are left as they are. A null storefront becomes empty, but contentId must be
        // non-null because replace rejects a null replacement.
        return text.replace("$LANGUAGE$", AppInfo.getLocaleLanguage(BaseApplication.requireInstance()))
                .replace("$STOREFRONT$", storefront != null ? storefront : "")
                .replace("$APPVERSION$", getAppVersionString())
                .replace("$HASH$", contentId)
                .replace("$PLATFORM$", AppInfo.getPlatform(BaseApplication.requireInstance()));
    }

    /**********************************************************************/
    /****************************** private *******************************/
    /**********************************************************************/

    private static String getAppVersionString() {
        Application app = BaseApplication.requireInstance();
        String version = "";
        // Any failure here leaves the version empty instead of throwing, so the template is still
        // filled.
        try {
            PackageInfo pi = app.getPackageManager().getPackageInfo(app.getPackageName(), 0);
            version = AppInfo.getVersionName(app) + "(" + String.valueOf(pi.versionCode) + ")";
        } catch (Throwable ignore) {
        }
        return version;
    }

}
