/*
 * Supplies device, app, account and region values to the mediation layer through the ShadowAdapter
 * interface, keeping no state of its own. Most getters forward straight to static AppConfig
 * accessors. Region fields come from the CommonConfigHolder singleton, login state from
 * AccountManager for the MediationManager context, and country from the JVM default locale.
 * Several getters return fixed strings, false or null instead of looked-up data, so callers must
 * cope with null and with the literal text "null".
 */
package android.support.branch.info;

import com.pelraria.business.app.account.manager.AccountManager;
import com.pelraria.business.app.config.AppConfig;
import com.pelraria.business.common.config.CommonConfigHolder;
import com.fenvenex.shadow.interfaces.ShadowAdapter;
import com.fenvenex.shadow.mediation.MediationManager;

import java.util.Locale;

public class AppInfoProvider implements ShadowAdapter {
    @Override
    public String getImei() {
        return AppConfig.getImei();
    }

    @Override
    public String getAndroidId() {
        return AppConfig.getAndroidId();
    }

    @Override
    public String getOaid() {
        return AppConfig.getOaid();
    }

    @Override
    public String getAppVersion() {
        return AppConfig.getAppVersion();
    }

    @Override
    public String getChannel() {
        return AppConfig.getChannel();
    }

    @Override
    public String getOsVersion() {
        return AppConfig.getOsVersion();
    }

    @Override
    public String getDeviceBrand() {
        return AppConfig.getDeviceBrand();
    }

    @Override
    public String getDeviceModel() {
        return AppConfig.getDeviceModel();
    }

    /**
     * The account id is the AppConfig user id, so the two are the same value here.
     */
    @Override
    public String getAccId() {
        return AppConfig.getUserId();
    }

    @Override
    public String getNetworkType() {
        return AppConfig.getNetworkType();
    }

    /**
     * Latitude and longitude return the four-character string "null", not a null reference, so a
     * caller's null check treats them as present.
     */
    @Override
    public String getLatitude() {
        return "null";
    }

    @Override
    public String getLongitude() {
        return "null";
    }

    @Override
    public String getMac() {
        return AppConfig.getMac();
    }

    @Override
    public String getAppPackageName() {
        return AppConfig.getAppPackageName();
    }

    /**
     * Both this and getQid return fixed identifiers on every call.
     */
    @Override
    public String getTypeId() {
        return "tanchishe";
    }

    @Override
    public String getQid() {
        return "TCSAND";
    }

    /**
     * The version name is the same AppConfig.getAppVersion value as getAppVersion; the numeric
     * build code comes from getAppVersInt instead.
     */
    @Override
    public String getAppVersionName() {
        return AppConfig.getAppVersion();
    }

    @Override
    public boolean isTestMode() {
        return false;
    }

    @Override
    public boolean isLogin() {
        // Login state is read fresh on every call through the AccountManager instance for the
        // context MediationManager holds, so it follows logins and logouts without caching.
        return AccountManager.getInstance(MediationManager.getContext()).isLogin();
    }

    @Override
    public String getProvince() {
        return CommonConfigHolder.getInstance().getProvince();
    }

    @Override
    public String getDistrict() {
        return CommonConfigHolder.getInstance().getDistrict();
    }

    @Override
    public String getCity() {
        return CommonConfigHolder.getInstance().getCity();
    }

    @Override
    public String getPosition() {
        return CommonConfigHolder.getInstance().getPosition();
    }

    @Override
    public String getVaid() {
        return AppConfig.getVaid();
    }

    @Override
    public String getAaid() {
        return AppConfig.getAaid();
    }

    @Override
    public String getMuid() {
        // The muid is the AppConfig device id.
        return AppConfig.getDeviceId();
    }

    /**
     * 渠道号
     */
    @Override
    public String getAppCQid() {
        // Returns the same AppConfig channel value as getChannel.
        return AppConfig.getChannel();
    }

    @Override
    public String getCountry() {
        // Follows the device locale at call time; for example, a default of en_US gives "US", and
        // a locale with no country gives an empty string.
        return Locale.getDefault().getCountry();
    }

    @Override
    public String getIsTourist() {
        return AppConfig.getIsTourists();
    }

    @Override
    public String getObatchId() {
        return null;
    }

    @Override
    public String getAppVersInt() {
        try {
            // Reads the versionCode of this app's own package and turns it into text, so
            // versionCode 42 gives "42". Any exception, including a missing package or a null
            // context, gives null.
            android.content.Context context = MediationManager.getContext();
            return String.valueOf(context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode);
        } catch (Exception e) {
            return null;
        }
    }

    @Override
    public String getSrcPlat() {
        return null;
    }

    @Override
    public String getSrcQid() {
        // Delegates to getQid, so both return the same fixed value.
        return getQid();
    }

    @Override
    public String getSoftType() {
        return AppConfig.getSoftType();
    }

    @Override
    public String getSoftName() {
        return AppConfig.getSoftName();
    }

    @Override
    public boolean hasApprentice() {
        return false;
    }

    /**
     * 历史省市记录，本应用不记录
     */
    @Override
    public String getHispidc() {
        return null;
    }

    @Override
    public String getHiscidc() {
        return null;
    }

    @Override
    public String getHispid() {
        return null;
    }

    @Override
    public String getHiscid() {
        return null;
    }
}
