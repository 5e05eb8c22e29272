/*
 * Holds the SDK's shared constants in three groups. The Message texts start out null and are
 * filled only when Message.init runs, which InitManager.init does during a fresh start.
 * Persistence and Api hold compile-time names for storage and request paths, and these need no
 * setup.
 */
package com.telralia.library.common;

import android.content.Context;

import com.telralia.library.util.ResourcesUtil;

public class Constant {

    /**
     * Public and non-final, unlike the constants below, so it can be reassigned at runtime.
     */
    public static String SDK_VERSION = "1.0";

    public static boolean DEBUG = true;

    /**
     * 自定义提示信息
     */
    public static final class Message{
        /**
         * Each of these fields stays null until init runs, so reading one earlier yields null
         * rather than text.
         */
        public static String HTTP_CANCEL;
        public static String HTTP_CONNECT_ERROR;
        public static String HTTP_ERROR;
        public static String HTTP_JSON_ERROR;
        public static String HTTP_PARSE_ERROR;
        public static String HTTP_SERVER_ERROR;
        public static String HTTP_STATUS_ERROR;

        /**
         * 网络请求提示信息
         */
        public static String HTTP_TIPS_TITLE;
        public static String HTTP_TIPS_MESSAGE;
        public static String HTTP_TIPS_CANCEL;
        public static String HTTP_TIPS_RETRY;
        public static String NOT_INIT;

        public static String  HTTP_UNKNOW_ERROR;
        /**
         * Set by init; lookupString depends on it, so no lookup can happen before init.
         */
        private static ResourcesUtil resourcesUtil;

        /**
         * Calling it again rewrites every field, and only the resource-based text can change.
         */
        public static void init(Context context) {
            resourcesUtil = ResourcesUtil.get(context);
            // Read from the app's resources by name, so it follows those resources; the other
            // messages below are fixed Chinese texts and ignore the context.
            HTTP_UNKNOW_ERROR = lookupString("dgs_http_unknown");
            HTTP_ERROR = "访问服务器出现异常。";
            HTTP_PARSE_ERROR = "解析请求结果出现异常。";
            HTTP_CANCEL = "已取消。";
            HTTP_JSON_ERROR = "解析返回结果出现异常。";
            HTTP_STATUS_ERROR = "http状态码异常。";
            HTTP_CONNECT_ERROR = "连接服务器超时。";
            HTTP_SERVER_ERROR = "连接服务器失败";
            HTTP_TIPS_TITLE = "网络异常";
            HTTP_TIPS_MESSAGE = "请检查您的网络，更换网络环境重试。";
            HTTP_TIPS_RETRY = "重试";
            HTTP_TIPS_CANCEL = "取消";
            NOT_INIT = "初始化失败";

        }
        /**
         * Resolves a name in two steps: ResourcesUtil maps it to a resource id, then Android
         * Resources returns the text for that id.
         */
        private static String lookupString(String name) {
            return resourcesUtil.getResources().getString(resourcesUtil.getString(name));
        }
    }

    /**
     * shared-prefrence参数
     */
    public static final class Persistence {
        /** 数据库文件名称*/
        public static final String DATA_BASE = "doogos.db";
        public static final String OTHER_DATA = "other_data";
        /** 保存数据到preference文件的名字*/
        public static final String DATA_PREFERENCE = "doogos";
        /**是否自动登录*/
        public static final String DATA_PREFERENCE_AUTO_LOGIN_KEY = "is_autologin";
        public static final String DATA_PREFERENCE_CONFIG = "config";
        public static final String CACHE_FOLDER = "doogos";
        public static final String DATA_PREFERENCE_DEVICE_ID = "deviceId";
        public static final String DATA_PREFERENCE_DEVICE_ID_KEY = "doogos_uuid_key";  // uuid value记录
        public static final String DATA_PREFERENCE_OAID = "oaid";
        public static final String DATA_PREFERENCE_OAID_KEY = "dgs_oaid";
        public static final String PREFERENCE_ERROR_FILE = "error_log";
    }

    /**
     * 请求链接
     */
    public static final class Api {

        /**
         * Relative paths under a v1 prefix; each starts with a slash and holds no scheme or host.
         */
        public static final String INIT = "/v1/app/init";
        public static final String ACCOUNT_LOGIN = "/v1/user/account_login";
        public static final String AUTO_LOGIN = "/v1/user/auto_login";
        public static final String SMS = "/v1/user/sms";
        public static final String SMS_CODE_LOGIN = "/v1/user/phone_login";
        public static final String CHANNEL_LOGIN = "/v1/user/channel_login";
        public static final String GUEST_LOGIN = "/v1/user/guest";
        public static final String CMCC_LOGIN = "/v1/user/cmccLogin";
        public static final String ORDER = "/v1/od/create";
        public static final String ONLINE = "/v1/role/online";
        public static final String LOGOUT = "/v1/user/loginout";
        public static final String REPORT = "/v1/role/report";
        public static final String CHANNEL_REPORT_DATA = "/v1/report/channel";
    }
}
