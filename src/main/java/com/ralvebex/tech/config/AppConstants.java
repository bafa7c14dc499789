/*
 * Gathers the app-wide constants: paging values, result strings, request, status and error codes,
 * intent and preference keys, log tags, image URL suffixes, storage paths and web page URLs. Most
 * values are compile-time constants, but Paths and WebUrls are computed in static initializers
 * when each nested class is first used. That makes their values depend on application state at
 * that moment.
 */
package com.ralvebex.tech.config;

import com.ralvebex.tech.MyApplicationLike;
import com.ralvebex.tech.manager.AppConfigManager;

public class AppConstants {

    public static final String jsonDataKey = "key_jsondata";
    /**
     * 每页的页面数
     */
    public static final int pageSize = 10;
    /**
     * 初始页面
     */
    public static final int firstPage = 1;

    public static final String allLabel = "\u5168\u90e8";

    /**
     * Serves as an empty JSON object literal where a body or stored value must still parse as
     * JSON.
     */
    public static final String emptyJson = "{}";

    /**
     * Compared by exact, case-sensitive string value, so "success" would not match.
     */
    public static final String successResult = "SUCCESS";
    public static final String failResult = "FAIL";

    public static final String addAction = "ADD";

    public static final int maxItems = 9;

    public static final String offServiceTag = "OFF SERVICE";

    public static final int appRequestCode = 123258;

    /**
     * These two are static but not final, so any code can change them and every later reader sees
     * the new size.
     */
    public static int defaultWidth = 400;
    public static int defaultHeight = 400;

    /**
     * ChoiceTypes, StatusCodes, ErrorCodes, PreferenceKeys and Actions are inner rather than
     * static nested classes. They may hold only compile-time constants, yet these are still read
     * as AppConstants.StatusCodes.status1 without an outer instance.
     */
    public class ChoiceTypes{
        public static final int typeOne = 1;
        public static final int typeTwo = 2;
    }

    public static class Kinds{
        public static final int kind1 = 1;
        public static final int kind2 = 2;
        public static final int kind3 = 3;
        public static final int kind4 = 4;
    }

    public static class Modes{
        public static final int mode1 = 1;
        public static final int mode2 = 2;
        public static final int mode3 = 3;
    }

    public static class OrderCodes{
        public static final int orderCode1 = 1;
        public static final int orderCode2 = 2;
        public static final int orderCode3 = 3;
        public static final int orderCode4 = 4;
        public static final int orderCode5 = 5;
        public static final int orderCode6 = 6;
        public static final int orderCode7 = 7;
        public static final int orderCode8 = 8;
        public static final int orderCode9 = 9;
        public static final int orderCode10 = 10;
        public static final int orderCode11 = 11;
    }

    /**
     * Touching any field here runs the static initializer once, which calls
     * MyApplicationLike.getInstance(). That lookup must not happen before
     * MyApplicationLike.onCreate has set the instance.
     */
    public static class Paths{
        public static final String dbFileName = "fashion_ssfk_area_db2.db3";
        /**
         * Appends "/off-service/" to the external cache directory; dbDirPath extends that with
         * "data/db/", so the database file lives at
         * <cache>/off-service/data/db/fashion_ssfk_area_db2.db3.
         */
        public static final String cacheDirPath = MyApplicationLike.getInstance().getApplication().getExternalCacheDir()+"/off-service/";
        public static final String dbDirPath = cacheDirPath+"data/db/";
    }

    /**
     * Each suffix begins with "?", so it may only be appended to an image URL that has no query
     * string yet. The resize variant, for example, fits the image within 700 by 700.
     */
    public static class ImageSuffixes{
        public static final String resizeSuffix = "?x-oss-process=image/resize,m_lfit,h_700,w_700";
        public static final String cropSuffix = "?x-oss-process=image/crop,x_-120,y_0,w_260,h_260,g_north";
        public static final String formatJpgSuffix = "?x-oss-process=image/format,jpg/quality,q_70";
    }

    /**
     * Nine consecutive codes from 100 to 108, distinct so that activity results can be routed by
     * code.
     */
    public static class RequestCodes{
        public static final int request1 = 100;
        public static final int request2 = 101;
        public static final int request3 = 102;
        public static final int request4 = 103;
        public static final int request5 = 104;
        public static final int request6 = 105;
        public static final int request7 = 106;
        public static final int request8 = 107;
        public static final int request9 = 108;
    }

    public static class IntentKeys{
        // 通用的intent数据传递key
        public static final String keyTitle = "key_title";
        public static final String keyUrl = "key_url";
        public static final String keyId = "key_id";
        public static final String keyFrom = "key_from";
        public static final String keyWord = "key_word";

        // 特定的intent数据传递key
        public static final String keyProductId = "key_product_id";
        public static final String keyBrandId = "key_brand_id";
        public static final String keySkus = "key_skus";
        public static final String keyShipList = "key_shiplist";
        public static final String keySelectPosition = "key_selelct_position";
        public static final String keyAddressData = "key_addressdata";
        public static final String keyAddressId = "key_addressid";
        public static final String keyOrderId = "key_orderid";
        public static final String keyPromotionId = "key_promotionid";
        public static final String keySkuId = "key_sku_id";
        public static final String choiceCountry = "choiceCountry";
        public static final String keyAccount = "key_account";
        public static final String keyCover = "key_cover";
        public static final String keySummary = "key_summary";
        public static final String tokenExtra = "token";
        public static final String keyBankInfo = "key_bankinfo";
        public static final String keyMoney = "key_money";
        public static final String keyBankId = "key_bankid";
    }

    public class StatusCodes {
        public static final int status1 = 1;
        public static final int status2 = 2;
        public static final int status3 = 3;
        public static final int status4 = 4;
        public static final int status5 = 5;
        public static final int status6 = 6;

    }

    public class ErrorCodes {
        public static final int errorCode1 = 10082;

        public static final int errorCode2 = 10083;

        public static final int errorCode3 = 10084;

        public static final int errorCode4 = 10085;

        public static final int errorCode5 = 10086;
    }

    public static class LogTags{
        public static final String crashReportTag = "crashReport";
        public static final String lsjTag = "lsj";
        public static final String commonTag = "common";

        public static final String onCreateTag = "oncreate";
        public static final String onResumeTag = "onresume";
        public static final String onStartTag = "onstart";
        public static final String onPauseTag = "onpause";
        public static final String onStopTag = "onstop";
        public static final String onDestroyTag = "ondestroy";
    }

    public class PreferenceKeys{
        public static final String tokenKey = "key_token";
        public static final String allCountryKey = "key_all_country";
        public static final String currentOrderKey = "key_current_orderdata";
        public static final String productDetailGuideKey = "key_product_detail_guide";
        public static final String selectedGuideKey = "key_selected_guide";
    }

    public static class BuglyConfig{
        /**
         * Read by MyApplicationLike.initBugly as the app id passed to Bugly.init.
         */
        public static final String buglyAppId = "YOUR_BUGLY_APP_ID";
    }

    // 常见网络地址配置
    public static class WebUrls{
        /**
         * Each URL is concatenated once, when WebUrls is first initialized, from
         * AppConfigManager.baseUrl as it stands at that moment. The last three end in a query
         * parameter awaiting its value, such as a product id.
         */
        public static final String allianceProgramUrl = AppConfigManager.baseUrl+"off-mobile/html/static/allianceProgram.html";
        public static final String helpPageUrl = AppConfigManager.baseUrl+"off-mobile/html/static/helppage.html";
        public static final String buyerSizeUrl = AppConfigManager.baseUrl+"off-mobile/html/static/BuyerSize.html";
        public static final String deliveryHelpUrl = AppConfigManager.baseUrl+"off-mobile/html/static/help_delivery.html";
        public static final String contactUrl = AppConfigManager.baseUrl+"off-mobile/html/static/contact.html";
        public static final String searchListUrl = AppConfigManager.baseUrl+"off-mobile/html/searchList.html?promotion_id=";
        public static final String productDetailsUrl = AppConfigManager.baseUrl+"off-mobile/html/productDetails.html?product_id=";
        public static final String registerUrl = AppConfigManager.baseUrl+"off-mobile/html/static/register.html?code=";
    }

    // 广播动作
    public class Actions{
        public static final String balanceChange = "action_balance_change";
        public static final String defaultAddressRemove = "action_default_address_remove";
        public static final String hasNoAward = "action_has_no_award";
    }
}
