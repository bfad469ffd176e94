/*
 * Holds fixed string constants used elsewhere: public web addresses for social profiles, store
 * listings, the privacy policy and about pages, an Android site address, a support email address
 * and an Android settings action name. Nothing here builds or checks them.
 */
package net.selrovia.medicamentos.model;

public class Url {
    public static final String SELROVIA_FACEBOOK = "https://www.facebook.com/examplecompany";
    public static final String SELROVIA_TWITTER = "https://twitter.com/examplecompany";
    public static final String SELROVIA_INSTAGRAM = "https://www.instagram.com/examplecompany/";
    public static final String SELROVIA_PLAYESTORE = "https://play.google.com/store/apps/dev?id=YOUR_DEVELOPER_ID";
    public static final String APP_PLAYSTORE = "https://play.google.com/store/apps/details?id=YOUR_APP_ID";
    public static final String POLITICAS_DE_PRIVACIDADE = "https://company.example/privacy_mobile?utm_source=aplicativo_medicamentos&utm_medium=link_politica_de_privacidade&utm_content=link_politica_de_privacidade_aplicativo_medicamentos";
    public static final String SOBRE_SELROVIA = "https://company.example/quem-somos-aplicativo";
    public static final String SOBRE_MEDICAMENTOS = "https://company.example/medicamentos-aplicativo";
    public static final String SITE_ANDROID = "https://www.android.com";
    public static final String EMAIL_SAC = "sac@company.example";
    /**
     * An Android intent action name rather than a web address, unlike the other constants.
     */
    public static final String SYSTEM_UPDATE_SETTINGS = "android.settings.SYSTEM_UPDATE_SETTINGS";
}
