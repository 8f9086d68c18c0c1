package cn.zenrevik.kwmusiccar.ui;

import config.ConfigPrefs;

/**
 * Whether the user agreed to the user agreement and the privacy policy; kept in "appconfig".
 */
public final class AgreementHelper {

    static final String FILE = "appconfig";
    static final String KEY_USER = "key_user_agreement_agreed";
    static final String KEY_PRIVACY = "key_privacy_agreement_agreed";

    private AgreementHelper() {
    }

    public static void saveUserAgreement() {
        ConfigPrefs.setBoolean(FILE, KEY_USER, true, false);
    }

    public static void savePrivacyAgreement() {
        ConfigPrefs.setBoolean(FILE, KEY_PRIVACY, true, false);
    }

    public static boolean isUserAgreementAgreed() {
        return ConfigPrefs.getBoolean(FILE, KEY_USER, false);
    }

    public static boolean isPrivacyAgreementAgreed() {
        return ConfigPrefs.getBoolean(FILE, KEY_PRIVACY, false);
    }

    /** Clears both answers, e.g. when the user withdraws consent. */
    public static void clear() {
        ConfigPrefs.remove(FILE, KEY_USER, false);
        ConfigPrefs.remove(FILE, KEY_PRIVACY, true);
    }
}
