/*
 * Holds app-wide configuration: server endpoints, JSON key names used to parse responses, and ad
 * and app settings that are filled in at run time. SERVER_URL comes from the system property
 * server.url, with a built-in default, and the derived URLs are concatenated once at class
 * initialization. The property must therefore be set before Constant is first used.
 */
package com.GarvaLin.util;

import java.io.Serializable;

/**
 * Every field is static, and Java serialization does not write static fields, so a serialized
 * instance carries none of these values.
 */
public class Constant implements Serializable {
    private static final long serialVersionUID = 1L;
    private static String SERVER_URL = System.getProperty("server.url", "https://streams.example/1-SA/32-Ukranie/");
    public static final String API_URL = SERVER_URL + "api.php";
    public static final String HOME_URL = SERVER_URL + "allch";
    public static final String HOME_fi = SERVER_URL + "allch1.php";
    public static final String HOME_LATEST_ARRAY = "latest_channels";
    public static final String HOME_CATEGORY_ARRAY = "cat_list";
    /**
     * The key of the top-level array that SearchFragment reads from a decrypted response.
     */
    public static final String ARRAY_NAME = "LIVETV";
    public static final String CATEGORY_CID = "cid";
    public static final String CATEGORY_IMAGE = "category_image";
    public static final String CATEGORY_NAME = "category_name";
    /**
     * Each channel object needs every key from here through CHANNEL_USER, because SearchFragment
     * reads them all with getString, which throws on a missing key.
     */
    public static final String CHANNEL_ID = "id";
    public static final String CHANNEL_IMAGE = "channel_thumbnail";
    public static final String CHANNEL_TITLE = "channel_title";
    public static final String CHANNEL_URL0 = "channel_url";
    public static final String CHANNEL_URL1 = "channel_url1";
    public static final String CHANNEL_URL2 = "channel_url2";
    public static final String CHANNEL_TOKEN = "token_num";
    public static final String CHANNEL_USER = "agent";
    public static final String ipsite = "http://whatismyip.akamai.com/";
    public static final String update = SERVER_URL + "updateAfrica.php";
    public static final String swift = "http://swiftstreamz.com/SwiftPanel/apiv1.php";

    /**
     * Until assigned at run time these hold null, false or 0. While isBanner is false, BannerAds
     * and HomeBannerAds hide their layouts.
     */
    public static String adMobPublisherId;
    public static String adMobBannerId;
    public static String adMobBannerId_player;
    public static String facepage;
    public static String facegroup;
    public static String adMobNativeId;
    public static String insta;
    public static boolean isInterstitial;
    public static boolean isBanner;
    public static int AD_COUNT;
    public static int AD_COUNT_SHOW;
    public static String key;
    public static long MAX_ACTIVITY_TRANSITION_TIME_MS;
    /**
     * Unlike its neighbours, this has a value from the start: the 16-byte IV that the server
     * bodies are decrypted with, passed as the first argument to ResponseDecryptor.decrypt.
     */
    public static String RESPONSE_IV = "MAX_ACTIVITY_TIM";
    public static String AcceptEncoding;
    public static String package_name;
    public static String RewardId;
    public static String adMobInterstitialId;
    public static String privacy_url;
    public static String facebanner;
    public static String facebinter;
    public static String UrlrEDbOX;
    public static String admob;
    public static String app_in_play;
    public static String other;
    public static String sep;
    public static String site;
    public static String version_code;

}
