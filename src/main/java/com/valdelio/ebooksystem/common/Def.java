/*
 * Holds the app's shared constants and a little global state: numeric template codes, string
 * result codes, server and bundled-asset addresses, cookie and file names, and logging URLs,
 * grouped into static nested classes. Most server addresses are built by joining DOMAIN_API with a
 * path. DOMAIN_API and APP_NAME_INTERNAL are compile-time constants, so the nested classes can use
 * them even though they are declared near the end. The statistics enums render themselves as
 * query-string fragments for appending to the logging URLs. A few static methods build file paths
 * under the app's internal files directory or external storage, creating the external folders on
 * demand, and several non-final static fields act as mutable process-wide state.
 */
package com.valdelio.ebooksystem.common;

import android.content.Context;
import android.os.Environment;

import com.valdelio.ebooksystem.model.detail.Lesson;
import com.valdelio.ebooksystem.ui.video.ijk.media.VideoLine;

import java.io.File;
import java.util.List;

public final class Def {
    /**
     * Lies below the 0 to 21 range of the template codes that follow, so it never equals any of
     * them.
     */
    public static final int DEFAULT = -1;

    public static final String EMPTY = "";
    /**
     * Result codes are Strings, so compare them with equals rather than ==; ERROR is the string
     * "-1", which does not equal the int DEFAULT.
     */
    public static final String FAIL = "0";
    public static final String SUCC = "1";
    public static final String ERROR = "-1";
    public static final String TAG_1 = "";
    /**
     * The template codes run from 0 to 21 with no gaps or repeats; a new code needs an unused
     * value. Being compile-time int constants, they can serve as switch case labels.
     */
    public static final int BANNER = 0;
    public static final int BANNER_ROLL = 1;
    // app module icon multi line
    public static final int MULTILINE_ICON = 2;
    public static final int LIST = 3;
    // app module icon multi line scroll
    public static final int MULTILINE_ICON_SCROLL = 4;
    public static final int LINK = 5;
    public static final int LIVE = 6;
    public static final int RECORD = 7;
    public static final int PAPER = 8;
    public static final int BROADCAST = 9;
    public static final int QUESTION = 10;
    public static final int ANSWER = 11;
    // 系列课
    public static final int BOOK_SERIES = 12;
    public static final int TAB = 13;
    // 上图下文本列表模板
    public static final int PIC_ON_TOP  = 14;
    // 图片左侧列表模板
    public static final int PIC_AT_LEFT = 15;
    // 图片右侧列表模板
    public static final int PIC_AT_RIGHT  = 16;

    // item card
    public static final int ITEM_CARD  = 17;
    // item pic on top
    public static final int ITEM_CARD_PIC_ON_TOP  = 18;
    // item pic at left
    public static final int ITEM_CARD_PIC_AT_LEFT  = 19;
    // item pic at right
    public static final int ITEM_CARD_PIC_AT_RIGHT = 20;
    public static final int ITEM_HORIZON_TWO = 21;

    /**
     * Addresses outside the DOMAIN_API host, each written out in full.
     */
    public static class Urls {
        public static final String USER_PROTOCOL_URL = "http://store1.app.example/mobile-app/android/privacy/privacy_clause_app.html";
        /**
         * Bundled asset copy with the same filename as USER_PROTOCOL_URL, loadable with no
         * network.
         */
        public static final String USER_PROTOCOL_URL_LOCAL = "file:///android_asset/privacy/privacy_clause_app.html";

        public static final String APP_UPDATE_CHECK_URL = "http://www.learn.example/index.php?c=apps_update_ctrl&m=get_update_info&appname=zaxue_android&channel=default";

        public static final String APP_LIB_URL = "http://sdata.learn.example/app/lib";

        public static final String BANNER_DEFAULT_IMG = "http://static.learn.example/webstatic/banner-default.png";
        /**
         * Only a path and query with no host, so a caller must prepend one; the query is already
         * percent-encoded and must not be encoded again.
         */
        public static final String SHOW_USER_INFO_PAGE = "/index.php?c=passportctrl&m=show_login_page&srcurl=&back_to_app=1&url_op=%7B%22tn%22%3A%22webview%22%2C%22is_show_head%22%3A%220%22%2C%22back_addr%22%3A%22pre_active%22%7D";
        public static final String BUY_BOOK_URL = "http://product.dangdang.com/23559777.html";
        public static final String ENGLISH_REAL_EXAMPLE_YEAR_LIST_PAGE_URL = "http://learn.example/index.php?c=kaoyan_english_realexam_ctrl&m=year_list_page";
    }
    public static class Web {
        /**
         * Each URL here is DOMAIN_API plus a path, folded into one constant string at compile
         * time, so changing DOMAIN_API changes all of them together.
         */
        public static final String discoveryChannelUrl = DOMAIN_API + "/index.php?c=discovery_ctrl&m=channel_list";
        public static final String learnChannelUrl = DOMAIN_API + "/index.php?c=discovery_ctrl&m=channel_list&tag1=0&tag2=all&tag3=weike&fr=recommend";
        public static final String homeChannelUrl = DOMAIN_API + "/index.php?c=discovery_ctrl&m=index";
        public static final String qaChannelUrl = DOMAIN_API + "/index.php?c=bbs_ctrl&m=question_list_page";
        public static final String personalCenterChannelUrl = DOMAIN_API + "/index.php?c=personal_ctrl&m=show_personal_center_page";
        public static final String notificationCenterChannelUrl = "file:///android_asset/default_pages/bookshelf/system_info.html";
        public static final String politicsRaceUrl = "http://pk2015.learn.example";
        public static final String settingsUrl = "file:///android_asset/default_pages/bookshelf/setting.html";

        public static final String myBaglUrl = "file:///android_asset/default_pages/bookshelf/schoolbag.html";
        public static final String validateUrl = DOMAIN_API + "/index.php?c=salectrl&m=show_verify_card_page&fr=user_center";
        public static final String rechargeUrl = DOMAIN_API + "/index.php?c=salectrl&m=show_recharge_page&fr=user_center";
        public static final String localErrorUrl = "file:///android_asset/default_pages/bookshelf/network_error.html";

        /**
         * Cookie names only; the values attached to them are set elsewhere, scoped by
         * DOMAIN_COOKIE.
         */
        public static final String cookieKeyForAppName = "zaxue_app_name";
        public static final String cookieKeyForAppVersion = "zaxue_app_version";
        public static final String cookieKeyForDeviceModel = "zaxue_device_model";
        public static final String cookieKeyForDeviceResolution = "zaxue_device_resolution";
        public static final String cookieKeyForZaxueUId = "zaxue_uid";
        public static final String cookieKeyForZaXueDId = "zaxue_did";
        public static final String cookiePopInfoId = "pop_info_id";
        public static final String cookieUserFoucusTag = "user_focus_tag";
        public static final String cookieKeyForTag1 = "tag1";
        public static final String cookieKeyForAppChannel = "zaxue_app_channel";
        public static final String sessionIdCookieName = "ZAXUESID_BL";
        public static final String uuidCookieName = "uuid";

        /**
         * Evaluates to "android.zaxue.zaxue_android" because APP_NAME_INTERNAL is appended to the
         * fixed prefix.
         */
        public static final String userAgent = "android.zaxue." + APP_NAME_INTERNAL;

        public static final String learnRecordUrlForGet = DOMAIN_API + "/index.php?c=learnorderctrl&m=get_data&user_type=0&user_name=sampleuser&session_id=&uptime=123";
        public static final String learnRecordUrlForPost = DOMAIN_API + "/index.php?c=learnorderctrl&m=insert_data";
    }

    public static class Payment {
        public static final String paymentNotifyUrl = "http://203.0.113.10:8296/alipay_notify.php";
    }

    public static class Scan {
        public static final String scanResultPrefix = "http://learn.example/sao";
        public static final String dataIdPrefix = "android_";
        public static final String scanMapFilename = "QR_map";
    }

    public static class Preference {
        public static final String preferenceFilename = "user_preference";
        public static final String preferenceKeyForRenderMode = "render-mode";
        public static final String preferenceKeyForRenderModeDay = "day";
        public static final String preferenceKeyForRenderModeNight = "night";
    }

    public static class Tiku {
        public static final String questionBankUrl = DOMAIN_API + "/index.php?c=tiku_ctrl&m=show_top_page#";
    }

    public static class Search {
        public static final String QUERY = "query";
        public static final String QUERY_URL = "queryUrl";
    }

    public static class Statistics {
        /**
         * Every URL here already carries a query string, so extra parameters must be appended with
         * "&"; those ending in "=" expect an id or key value appended directly, e.g.
         * urlForStartDownload + bookId.
         */
        public static final String urlForVideoBufferStart = "https://log.app.example/pv.gif?t=video_play&v=1&k=buffer_start";
        public static final String urlForVideoBufferDownloadRateChanged = "https://log.app.example/pv.gif?t=video_play&v=1&k=buffer_download_rate_change";
        public static final String urlForVideoBufferEnd = "https://log.app.example/pv.gif?t=video_play&v=1&k=buffer_end";
        public static final String urlForVideoIsPlaying = "https://log.app.example/pv.gif?t=video_play&v=1&k=play_in_progress";
        public static final String urlForVideoPlayFail = "https://log.app.example/pv.gif?t=video_play&v=1&k=play_fail";
        public static final String urlForVideoPlayerPrepared = "https://log.app.example/pv.gif?t=video_play&v=1&k=player_prepared";
        public static final String urlForVideoPlayStart = "https://log.app.example/pv.gif?t=video_play&v=1&k=play_start";
        public static final String urlForVideoPlaySucc = "https://log.app.example/pv.gif?t=video_play&v=1&k=play_complete";
        public static final String urlForUserStartVideoPlay = "https://log.app.example/pv.gif?t=video_play&v=1&k=user_start_play";
        public static final String urlForUserStopVideoPlay = "https://log.app.example/pv.gif?t=video_play&v=1&k=user_stop_play";
        public static final String urlForUserVideoPlayInfo = "https://log.app.example/pv.gif?t=video_play&v=1&k=play_info";
        public static final String urlForUpdateSucc = "https://log.app.example/pv.gif?t=update&k=succ&v=1&book_id=";
        public static final String urlForUpdateFail = "https://log.app.example/pv.gif?t=update&k=fail&v=1&book_id=";
        public static final String urlForStartUpdate = "https://log.app.example/pv.gif?t=update&k=start&v=1&book_id=";
        public static final String urlForDownloadFail = "https://log.app.example/pv.gif?t=download&k=fail&v=1&book_id=";
        public static final String urlForDownloadSucc = "https://log.app.example/pv.gif?t=download&k=succ&v=1&book_id=";
        public static final String urlForStartDownload = "https://log.app.example/pv.gif?t=download&k=start&v=1&book_id=";
        public static final String urlForReadBook = "https://log.app.example/pv.gif?t=book_click&v=1&k=";
        public static final String urlForDownloadOfflineResourceSucc = "https://log.app.example/pv.gif?t=download&k=succ&v=1&offline_resource_id=";
        public static final String urlForDownloadOfflineResourceFail = "https://log.app.example/pv.gif?t=download&k=fail&v=1&offline_resource_id=";
        public static final String urlForStartDownloadOfflineResource = "https://log.app.example/pv.gif?t=download&k=start&v=1&offline_resource_id=";
        public static final String urlForAppStart = "https://log.app.example/pv.gif?t=device&k=start&v=1";

        public static final String urlForAppUpgrade = "https://log.app.example/pv.gif?t=app_upgrade";


        public static final String urlForNetWorkCollectorInfo = "https://log.app.example/pv.gif?t=network_info&v=1";

        /**
         * toString returns a ready "&key=value" fragment, so an enum can be concatenated straight
         * onto a URL: urlForAppUpgrade + MAIN_TAB + SUCC yields a URL ending in
         * "&triger=main_tab&k=succ".
         */
        public enum AppUpgradeTrigger {
            NULL("null"),
            MAIN_TAB("main_tab"),
            WEB_INTERFACE("web_inter"),
            MAIN_MENU("main_menu");

            /**
             * Instance field initializers run before the constructor body, so key is set for every
             * constant; it is spelled "triger" and that spelling is what appears in URLs.
             */
            private String key = "triger";
            private String value;

            AppUpgradeTrigger(String value) {
                this.value = value;
            }

            /**
             * Returns the bare value without the "&key=" prefix, unlike toString; neither of the
             * other two enums offers this.
             */
            public String getValue() {
                return this.value;
            }

            @Override
            public String toString() {
                return "&" + this.key + "=" + this.value;
            }
        }

        /**
         * Renders as "&k=" plus the state, e.g. FAIL gives "&k=fail".
         */
        public enum AppUpgradeState {
            IGNORE("ignore"),
            LATER("later"),
            START("start"),
            SUCC("succ"),
            FAIL("fail");

            private String key = "k";
            private String value;

            AppUpgradeState(String value) {
                this.value = value;
            }

            @Override
            public String toString() {
                return "&" + this.key + "=" + this.value;
            }
        }

        /**
         * Renders as "&method=" plus the value, following the same pattern as the two enums above.
         */
        public enum AppUpgradeMethod {
            SYSTEM("system"),
            UMENG("umeng");

            private String key = "method";
            private String value;

            AppUpgradeMethod(String value) {
                this.value = value;
            }

            @Override
            public String toString() {
                return "&" + this.key + "=" + this.value;
            }
        }
    }

    public static class KnowledgeData {
        /**
         * 10 * 1000 ms is ten seconds.
         */
        public static final int dataSaveIntervalInMs = 10 * 1000;

        public static final String knowledgeDataRootDirname = "knowledge_data";
        public static final String bookCoverImageDir = "book_covers";
        public static final String knowledgeDataDir = "data";
        public static final String knowledgeRenderDir = "render";
        public static final String newWordsKnowledgeCollectionIdPrefix = "nw_kc_";
        public static final String userDefinedKnowledgeCollectionIdPrefix = "ud_kc_";
        public static final String metaFilename = "meta.json";
        public static final String dataFilename = "data.json";
        public static final String undateDataOperationFilename = "op.lst";
        public static final String defaultBookCoverUrl = "file:///android_asset/default_pages/default_book_cover.png";
        public static final String bookIntroPagePrefix = DOMAIN_API + "/index.php?c=discovery_ctrl&m=book_intro&book_id=";
        public static final String knowledgeDataRootPath = "knowledge_data";

        // Operation related
        public static final String undateDataRootDir = "node";

        // Update
        public static final int dataUpdateCheckIntervalInMs = 1000 * 60 * 60;


        // APP Mode
        private enum AppMode {
            APP_WITH_FULL_DATA,
            APP_WITHOUT_FULL_DATA
        }

        /**
         * Private and non-final, so only code inside KnowledgeData can switch it; it starts in
         * full-data mode.
         */
        private static AppMode appMode = AppMode.APP_WITH_FULL_DATA;

        /**
         * Builds <filesDir>/knowledge_data/book_covers; a null or empty bookId returns that
         * directory itself, otherwise the id becomes the last segment, e.g. "b1" gives
         * <filesDir>/knowledge_data/book_covers/b1. Nothing is created on disk.
         */
        public static String getBookCoverImagePath(Context context, String bookId) {
            String path = context.getFilesDir() + File.separator +
                    knowledgeDataRootDirname + File.separator +
                    bookCoverImageDir;
            if (bookId == null || bookId.equals(EMPTY)) {
                return path;
            }
            return path + File.separator + bookId;
        }

        /**
         * Places metaFileListFilename directly under the directory Environment returns for the
         * EMPTY type argument; the path is returned whether or not the file exists.
         */
        public static String getMetaFileListPathInExternalStorage(Context context) {
            return Environment.getExternalStoragePublicDirectory(EMPTY).getAbsolutePath() +
                    File.separator + metaFileListFilename;
        }

        public static String getMetaFileListPathInLocalStorage(Context context) {
            // App-private counterpart of the external path, under the same filename.
            return context.getFilesDir() + File.separator + metaFileListFilename;
        }

        public static String getMetaFileListPathInAssets(Context context) {
            // Returns an asset URL, not a filesystem path, so it suits WebView-style loading
            // rather than java.io.File; File.separator is "/" on Android, which keeps the URL well
            // formed.
            return "file:///android_asset" + File.separator + metaFileListFilename;
        }

        /**
         * Declared after the methods that read it, which works because static methods only run
         * after class initialization and the value is a compile-time constant.
         */
        public static final String metaFileListFilename = "knowledge.index";

        public static final String dataUrlForMeta = DOMAIN_API+"/index.php?c=book_meta_ctrl&m=get_book_meta";
        /**
         * Holds the same address as dataUrlForDownload, so editing one leaves callers of the other
         * on the old endpoint.
         */
        public static final String dataUrlForUpdate = DOMAIN_API+"/index.php?c=check_update_platform_ctrl&m=get_download_url";
        public static final String dataUrlForDownload = DOMAIN_API+"/index.php?c=check_update_platform_ctrl&m=get_download_url";

    }

    public static class Mode {
        /**
         * final, so the mode cannot change at runtime; switching it means editing this
         * initializer.
         */
        public static final UserDefinedKnowledgeCollectionMode userDefinedKnowledgeCollectionMode = UserDefinedKnowledgeCollectionMode.NOT_ALLOW_USER_TO_CREATE_KNOWLEDGE_COLLECTION;
    }

    public enum UserDefinedKnowledgeCollectionMode {
        NOT_ALLOW_USER_TO_CREATE_KNOWLEDGE_COLLECTION,
        ALLOW_USER_TO_CREATE_KNOWLEDGE_COLLECTION;
    }

    public static class User {

        public static final String userInfoFilename = "user_info";
        public static final String defaultUserName = "defaultuser";
        public static final String defaultUserPassword = "defaultpwd";
        public static final String urlForUserInfo = DOMAIN_API + "/index.php?c=passportctrl&m=show_userinfo_page&back_to_app=1&fr=user_center";

        /**
         * Passport endpoints share DOMAIN_API and differ only in the m parameter.
         */
        public static final String userUrlForPublicKey = DOMAIN_API + "/index.php?c=passportctrl&m=get_public_key";
        public static final String userUrlForLogIn = DOMAIN_API + "/index.php?c=passportctrl&m=login";
        public static final String userUrlForLogOut = DOMAIN_API + "/index.php?c=passportctrl&m=logout";
        public static final String userUrlForRegistration = DOMAIN_API + "/index.php?c=passportctrl&m=register";
        public static final String userUrlForUserInfo = DOMAIN_API + "/index.php?c=passportctrl&m=get_user_info";
        public static final String userUrlForCharge = DOMAIN_API + "/index.php?c=chargectrl&m=recharge";

    }

    public static class DB {
        /**
         * Database filename and schema version kept together so both come from one place.
         */
        public static final String AppDbName = "ebooksystem.db";
        public static final int AppDbVersion = 7;
    }

    public static final class constant {
        // Default
        public static final String defaultKnowlegeSubjectsPath = "default_subjects";
        /**
         * Bare filenames; callers supply the directory they live in.
         */
        public static final String defaultSystemDefinedKnowledgeCollectionListFilename = "booklist.xml";
        public static final String defaultUserDefinedKnowledgeCollectionsFilename = "user_defined_knowledge_collections";
        public static final String defaultSystemDefinedKnowledgeSubjectsFilename = "subject.xml";
        public static final String defaultWordContent2IdFilename = "word.content2id";
        public static final String defaultWordGroupMapFilename = "wordlist.map";
        /**
         * Data filenames are formed as prefix + middle part + postfix, e.g. a middle part of 3
         * gives "brief.knowinfo.3.mp3"; the exam and extended-info pairs follow the same scheme.
         */
        public static final String defaultWordKnowledgeBasicInfoDataFilenamePrefix = "brief.knowinfo.";
        public static final String defaultWordKnowledgeBasicInfoDataFilenamePostfix = ".mp3";
        public static final String defaultWordKnowledgeExtendInfoDataFilenamePrefix = "word.knowinfo.";
        public static final String defaultWordKnowledgeExtendInfoDataFilenamePostfix = ".mp3";
        public static final String defaultExamContent2IdFilename = "exercise.content2id";
        public static final String defaultExamKnowledgeDataFilenamePrefix = "exercise.knowinfo.";
        public static final String defaultExamKnowledgeDataFilenamePostfix = ".mp3";
        public static final String defaultKnowledgeIndexFilename = "all.offsetlength";

        // Knowledge Mastery
        public static final String knowledgeEbbinghausMasteryFilename = "knowledge_mastery_ebbinghaus";
        public static final String knowledgeRecommendManagerFilename = "knowledge_mastery_recommend";
    }

    public static String Xxr4Year = "2020";
    public static boolean isOffline = false;

    /**
     * Each call checks for <external storage>/ZhenXueGuoKai/BookLesson and, if it is absent,
     * creates it with any missing parents before returning the same path rebuilt as a string.
     */
    public static String appExternalDir(){
        File file = new File(Environment.getExternalStorageDirectory().getPath()+File.separator+"ZhenXueGuoKai"+File.separator+"BookLesson");
        if(!file.exists()){ file.mkdirs(); }
        return Environment.getExternalStorageDirectory().getPath()+File.separator+"ZhenXueGuoKai"+File.separator+"BookLesson";
    }

    /**
     * Calls appExternalDir, which itself creates the BookLesson folder, then creates an Offline
     * subfolder beneath it when missing.
     */
    public static String appExternalDirForOffline(){
        File file = new File(appExternalDir()+ File.separator+"Offline");
        if(!file.exists()){ file.mkdirs(); }
        return appExternalDir()+ File.separator+"Offline";
    }

    /**
     * Same pattern as appExternalDir but for a sibling Image folder, so it does not depend on
     * BookLesson existing.
     */
    public static String appExternalDirForImage(){
        File file = new File(Environment.getExternalStorageDirectory().getPath()+File.separator+"ZhenXueGuoKai"+File.separator+"Image");
        if(!file.exists()){ file.mkdirs(); }
        return Environment.getExternalStorageDirectory().getPath()+File.separator+"ZhenXueGuoKai"+File.separator+"Image";
    }

    /**
     * Mutable static lists shared across the process: null until some code assigns them, visible
     * to every class, not synchronized, and gone when the process restarts.
     */
    public static List<Lesson> lessonList;

    public static List<VideoLine> videoLines;

    public static List<Lesson> lessonsForVideoList;

    /**
     * Unlike most strings here, this and KEY_AUTHOR_CODE are not final, so any assignment
     * elsewhere changes the value every later reader sees.
     */
    public static String VALUE_AUTHOR_CODE = "VALUE_AUTHORIZATION_CODE";

    public static String KEY_AUTHOR_CODE = "KEY_AUTHORIZATION_CODE";

    public static final String APP_NAME_INTERNAL = "zaxue_android";

    /**
     * Cookie domain without scheme or subdomain, distinct from the full DOMAIN_API URL.
     */
    public static final String DOMAIN_COOKIE = "app.example";

    /**
     * As a compile-time constant this is inlined into every class that uses it, so classes
     * compiled separately keep the old value until they are recompiled.
     */
    public static final String DOMAIN_API = "https://bl.app.example";

    public static final String DOMAIN_LOG = "https://log.app.example";

    /**
     * Non-final int with no initializer, so it starts at 0 until assigned.
     */
    public static int POP_SHOW;

    public static final int AUTH_BY_BOTH = 1; // 激活码和购买都可

    public static final int AUTH_BY_CODE = 2; // 激活码授权

    public static final int AUTH_BY_PAY = 3; // 需要购买

}
