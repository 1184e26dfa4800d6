/*
 * Loads a fixed set of localized SDK message strings once and hands them out through a lazily
 * built singleton. The locale comes from the game activity's configuration when the class loads,
 * unless the dev environment reports a LocaleMode, which overrides it. getInstance resolves a
 * ResourceBundle for that locale's language and country. The private constructor copies each key
 * into a public final field, so callers then read plain strings.
 */
package com.brimemex.jalnovel.onesdkcore.locale;

import com.brimemex.jalnovel.onesdkcore.IProguard;
import com.brimemex.jalnovel.onesdkcore.framework.JalnoVelCore;
import com.brimemex.jalnovel.onesdkcore.jalnovel.JalnoVelContext;

import java.util.Locale;
import java.util.ResourceBundle;

public final class JalnoVelLocalConfig implements IProguard {

    /**
     * Each constant maps to a JDK Locale constant; for example TRADITIONAL_CHINESE gives language
     * zh and country TW.
     */
    public enum LocaleMode implements IProguard {
        MAINLAND {
            @Override
            public Locale getLocaleModeLocale() {
                return Locale.CHINA;
            }
        },
        KOREA {
            @Override
            public Locale getLocaleModeLocale() {
                return Locale.KOREA;
            }
        },
        US {
            @Override
            public Locale getLocaleModeLocale() {
                return Locale.US;
            }
        },
        TRADITIONAL_CHINESE {
            @Override
            public Locale getLocaleModeLocale() {
                return Locale.TRADITIONAL_CHINESE;
            }
        },
        ;

        public abstract Locale getLocaleModeLocale();
    }

    /**
     * Built on the first getInstance call and reused, so later locale changes never rebuild it.
     */
    private static JalnoVelLocalConfig INSTANCE;
    // Device locale unless a LocaleMode is configured
    private static Locale mCurrentLocale;

    static {
        // Runs once at class load, so the game activity must already be set in JalnoVelContext
        // before this class is first touched.
        mCurrentLocale = JalnoVelContext.getGameActivity().getResources().getConfiguration().locale;
    }

    public final String CORE_NET_ENV;
    public final String CORE_NET_REQUEST;
    public final String CORE_NO_INIT;
    public final String CORE_LOGIN;
    public final String CORE_NO_LOGIN;
    public final String CORE_ORDER;
    public final String CORE_PAY_ERROR;
    public final String CORE_UNDERSTAND;
    public final String CORE_CHECK;
    public final String CORE_APPLY_ACCESS_EXTERNAL_STORAGE;
    public final String CORE_APPLY_READ_PHONE_STATE;

    /**
     * Each lookup throws MissingResourceException if the resolved bundle chain lacks the key;
     * CORE_LOGIN is read from key CORE_LOGIN_ERROR.
     */
    private JalnoVelLocalConfig(ResourceBundle bundle) {
        CORE_NET_ENV = bundle.getString("CORE_NET_ENV");
        CORE_NET_REQUEST = bundle.getString("CORE_NET_REQUEST");
        CORE_NO_INIT = bundle.getString("CORE_NO_INIT");
        CORE_LOGIN = bundle.getString("CORE_LOGIN_ERROR");
        CORE_NO_LOGIN = bundle.getString("CORE_NO_LOGIN");
        CORE_ORDER = bundle.getString("CORE_ORDER");
        CORE_PAY_ERROR = bundle.getString("CORE_PAY_ERROR");
        CORE_UNDERSTAND = bundle.getString("CORE_UNDERSTAND");
        CORE_CHECK = bundle.getString("CORE_CHECK");
        CORE_APPLY_ACCESS_EXTERNAL_STORAGE = bundle.getString("CORE_APPLY_ACCESS_EXTERNAL_STORAGE");
        CORE_APPLY_READ_PHONE_STATE = bundle.getString("CORE_APPLY_READ_PHONE_STATE");
    }

    public static JalnoVelLocalConfig getInstance() {
        if (INSTANCE == null) {
            final LocaleMode localeMode = JalnoVelCore.getInstance()
                    .getChannelBase()
                    .initJalnoVelDevEnv()
                    .getLocaleMode();
            // A null mode keeps the device locale captured at class load.
            if (localeMode != null) {
                mCurrentLocale = localeMode.getLocaleModeLocale();
            }
            final String language = mCurrentLocale.getLanguage();
            final String country = mCurrentLocale.getCountry();
            // Standard lookup tries CoreLocale_lang_COUNTRY, then CoreLocale_lang, then the
            // default locale's variants, then the base CoreLocale; with KOREA that starts at
            // CoreLocale_ko_KR.
            final ResourceBundle bundle = ResourceBundle.getBundle(
                    "com.brimemex.jalnovel.onesdkcore.locale" + ".CoreLocale", new Locale(language, country));
            INSTANCE = new JalnoVelLocalConfig(bundle);
        }
        return INSTANCE;
    }
}
