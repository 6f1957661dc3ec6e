/*
 * Holds app-wide values: the WeChat app id, an image resource prefix, shared location and search
 * state, a broadcast action, server endpoints and HTTP error codes. SERVER_API picks test or
 * production endpoints from the taoping.host system property, read once when SERVER_API is
 * initialized. The SERVER_URL fields are copied from TEST or PUBLISH at that moment. XMPP and FTP
 * are initialized on their own first access and read CURRENT_SERVER then. Because CURRENT_SERVER
 * is not final, a change made before that first access would affect XMPP and FTP but not the
 * SERVER_URL fields.
 */
package com.gardetro.taopingbao.common;

import com.baidu.mapapi.model.LatLng;

/**
 * myll, searchName and searchll are mutable statics, null until assigned, shared by every reader
 * in the process.
 */
public class Constants {

    /**
     * 微信AppId
     */
    public static final String WX_APPID="YOUR_WX_APPID";

    /**
     *
     * SimpleDraweeView图片资源地址
     */

    public static final String SimpleDraweeView_RES="res://com.gardetro.taopingbao/";

    //我的位置
    public static LatLng myll;
    //搜索名字
    public static String searchName;
    //搜索位置
    public static LatLng searchll;

    /**
     * Senders and receivers of the presence-change broadcast must use this exact string for their
     * intents to match.
     */
    public static class BROADCAST{
        public static String ACTION_PRESENCE_CHANGED="com.gardetro.taopingbao.presence_changed";
    }

    /**
     * 服务地址设置类
     */
    public static class SERVER_API {

        //deubgger:0  publish: 1; the setting taoping.host (a system property) picks the test servers on that host
        public static int CURRENT_SERVER = System.getProperty("taoping.host") != null ? 0 : 1;

        /**
         * 测试服务器
         */
        private static class TEST {
            private static final String HOST = System.getProperty("taoping.host", "203.0.113.12");
            /**
             * 测试环境分享服务器
             */
            public static String SERVER_URL_SHARE="http://" + HOST + "/count/";

            /**
             * 测试环境图片服务器
             */
            public static String SERVER_URL_PICTURE="http://" + HOST + ":8899/swallow/";

            /**
             * 测试环境服务器
             */
            public static String SERVER_URL_BASE="http://" + HOST + "/cloudPublishApp/";
            /**
             * 测试环境XMPP服务器名
             */
            public static String XMPP_HOST = HOST;

            /**
             * 测试环境FTP地址获取地址
             */
            public static String URL_TOKEN = "http://" + HOST + ":50090";
            /**
             * 测试环境FTP地址
             */
            public static String FTP_HOST = HOST;
        }

        /**
         * 生产服务器
         */
        private static class PUBLISH {
            /**
             * 生产环境分享服务器
             */
            public static String SERVER_URL_SHARE="https://app.server.example/count/";
            /**
             * 生产环境图片服务器
             */
            public static String SERVER_URL_PICTURE="http://img.server.example/swallow/";

            /**
             * 生产环境服务器
             */
            public static String SERVER_URL_BASE="https://app.server.example/cloudPublishUserApp/";
            /**
             * 生产环境XMPP服务器名
             */
            public static String XMPP_HOST = "app.server.example";

            /**
             * 生产环境FTP地址获取地址
             */
            public static String URL_TOKEN = "http://upload.server.example:50090";
            /**
             * 生产环境FTP地址
             */
            public static String FTP_HOST = "upload.server.example";
        }


        /**
         * XMPP服务配置
         */
        public static class XMPP {
            /**
             * XMPP服务器名
             */
            public static String XMPP_HOST = (CURRENT_SERVER == 0) ? TEST.XMPP_HOST : PUBLISH.XMPP_HOST;
            /**
             * XMPP服务端口
             */
            public static int XMPP_PORT = 5222;
            /**
             * XMPP服务名称
             */
            public static String XMPP_SERVICE_NAME = "127.0.0.1";
        }

        /**
         * FTP服务配置
         */
        public static class FTP {
            /**
             * FTP地址获取地址
             */
            public static String URL_TOKEN = (CURRENT_SERVER == 0) ? TEST.URL_TOKEN : PUBLISH.URL_TOKEN;
            /**
             * FTP地址
             */
            public static String FTP_HOST = (CURRENT_SERVER == 0) ? TEST.FTP_HOST : PUBLISH.FTP_HOST;
            /**
             * FTP端口
             */
            public static int FTP_PORT = 5603;
            /**
             * FTP连接Token
             */
            public static String TOKEN = "";
        }


        /**
         * 分享服务端地址
         */
        public static String SERVER_URL_SHARE=(CURRENT_SERVER==0) ? TEST.SERVER_URL_SHARE : PUBLISH.SERVER_URL_SHARE;

        /**
         * 图片服务器地址
         */
        public static String SERVER_URL_PICTURE=(CURRENT_SERVER==0) ? TEST.SERVER_URL_PICTURE : PUBLISH.SERVER_URL_PICTURE;
        /**
         * 应用服务器地址
         */
        public static String SERVER_URL_BASE=(CURRENT_SERVER==0) ? TEST.SERVER_URL_BASE : PUBLISH.SERVER_URL_BASE;



        
    }

    /**
     * HTTP错误信息
     */
    public static class HTTP_EXCEPTION{
        /**连接超时*/
        public static final int TIMEOUT_CONNECT = 0x24;


        /**登录信息过期*/
        public static final int SESSION_EXPIRE = -3;
        /**解析错误*/
        public static final int PARSE_ERROR=-1;


        /**网络错误*/
        public static final int NETWORK_ERROR = 101;

        /**请求失败*/
        public static final int QUEST_FAIL=100;
        /**
         * All seven codes in this class are distinct (TIMEOUT_CONNECT is 36 in decimal), so a
         * switch over them has no clashing cases.
         */
        public static final int UNKNOWN=102;

        /**
         * ftp服务连接错误
         */
        public static final int FTP_CONNECT_ERROR=-10;

    }
}
