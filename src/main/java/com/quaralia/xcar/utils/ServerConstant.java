/*
 * Holds server endpoints and request parameters. BASE_URL and AGENT_ID stay null until init reads
 * them from manifest meta-data. FILE_SERVER_URL passes its built-in value as the fallback.
 * getLanguage turns the stored language preference into "cn" or "en".
 */
package com.quaralia.xcar.utils;

import com.quaralia.xcar.app.BaseApplication;
import com.quaralia.xcar.middle.utils.AppUtils;

import java.util.Locale;

public class ServerConstant {
    public static String BASE_URL;
    public static String AGENT_ID;
    public static final int SERVER_BACK_CODE_SUCC = 0;
    public static final int SERVER_BACK_CODE_FAIL = -1;
    public static String FILE_SERVER_URL = "http://203.0.113.10:7051/FileOperate/FileUploadServlet";
    public static int VERSION_CODE = AppUtils.getVersionCode();
    public static String DEVICE_TYPE = "android";
    public static String AGREEMENT_URL = "http://www.agreement.example/server/asset/page/treadty.html";


    public static void init() {
        // Must run before anything reads BASE_URL or AGENT_ID, which are null until then.
        BASE_URL = AppUtils.getMetaDataValue("PARAM.BASE_URL", "");
        AGENT_ID = AppUtils.getMetaDataValue("PARAM.AGENT_ID", "");
        FILE_SERVER_URL = AppUtils.getMetaDataValue("PARAM.FILE_SERVER_URL", FILE_SERVER_URL);
    }

    /**
     * 获取当前设置的语言
     */
    public static String getLanguage() {
        String language = "en";
        if (LanguageUtils.LANGUAGE_CN == LanguageUtils.getLanguage()) {
            language = "cn";
        } else if (LanguageUtils.LANGUAGE_EN == LanguageUtils.getLanguage()) {
            language = "en";
        } else {
            // When following the system, only a China or Taiwan country code gives "cn". For
            // example, a zh_HK locale has country HK and falls back to "en", as do all other
            // locales.
            String country = BaseApplication.app.getResources().getConfiguration().locale.getCountry();
            if (Locale.CHINA.getCountry().equals(country) || Locale.TAIWAN.getCountry().equals(country)) {
                language = "cn";
            }
        }
        return language;
    }

}
