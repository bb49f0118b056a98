/*
 * Holds the SDK's process-wide settings in static fields and starts the SDK. init copies a built
 * Configuration into those statics under a lock. It then starts the TraceServiceImpl service and a
 * worker thread that asks the server whether the appKey and package name are accepted; if they
 * are, the thread fetches the organization record and stores orgCode and appCode. Other classes
 * read these statics directly, so until init runs they see the defaults, e.g. HttpConstant builds
 * its host from debug and env. Some Builder setters write statics as soon as they are called,
 * before build or init.
 */
package com.cysavan.homectrl;

import android.content.Context;

import com.cysavan.homectrl.http.HttpConstant;
import com.cysavan.homectrl.http.HttpRequestUtil;
import com.cysavan.homectrl.http.requestmap.GsonUtil;
import com.cysavan.homectrl.model.OrgModel;
import com.cysavan.homectrl.model.ResponseModel;
import com.cysavan.homectrl.uploadlocation.DaemonEnv;
import com.cysavan.homectrl.uploadlocation.impl.TraceServiceImpl;
import com.cysavan.homectrl.utils.L;
import com.cysavan.homectrl.utils.T;

public class IpsLocationSDK {

    /**
     * Serializes init calls so that one configuration's values are never mixed with another's.
     */
    protected static final Object monitor = new Object();
    /**
     * Last Configuration passed to init; null until init succeeds.
     */
    private static Configuration configuration = null;
    /**
     * Set only by init; initServer and its worker thread read it for the service and the package
     * name.
     */
    public static Context context;
    /**
     * Defaults stay in effect until init overwrites them; HttpConstant reads debug and env each
     * time it builds a URL.
     */
    public static boolean debug = true;
    public static String env = "env_deebug";
    public static boolean hasShareListener;


    public static String apiKeyBD;
    public static String appIdBD;
    public static String secretKeyBD;
    private static String packageNameBD;
    public static String appNameBD;

    /**
     * Written directly by Builder.appKey, not by init, and sent in both server checks in
     * initServer.
     */
    public static String appKey;//根据包名来判断接入方
    private static boolean queryMap = false;
    private static boolean queryBaiduKey = false;
    /**
     * Written by Builder.appSecret at the moment it is called; it is not carried in the
     * Configuration.
     */
    public static String cysavanAppScrite = null;

    /**
     * Set by the worker thread only when the server returns a non-empty code, so both stay null
     * right after init returns and also after any rejection.
     */
    public static String orgCode;
    public static String appCode;


    /**
     * Builds a Configuration from only the context and appKey, leaving debug true, env
     * "env_deebug" and background location off.
     */
    public static void init(Context applicationContext, String appKey) {
        IpsLocationSDK.init(new Configuration.Builder(applicationContext).appKey(appKey).build());

    }

    public static void init(Configuration configuration) {
        synchronized (monitor) {
            // The null check comes before any static is assigned, so a failed call leaves the
            // earlier settings intact.
            if (configuration.context == null) {
                throw new RuntimeException("context is null");
            }

            // Statics are set before anything starts, because initServer and the URL builders read
            // them.
            debug = configuration.debug;
            env = configuration.env;
            context = configuration.context;
            hasShareListener = configuration.hasShareListener;
            IpsLocationSDK.configuration = configuration;
            // The logger and receiver hooks do nothing here; initServer runs last because it needs
            // context and appKey in place.
            initLogger();
            initReceiver();
            initServer();
        }
    }

    /**
     * Snapshot of a Builder's values; the constructor is private, so Builder.build is the only way
     * to create one.
     */
    public static class Configuration {
        private Context context;
        public String env = "env_deebug";
        private boolean debug = true;
        private String appKey;
        private boolean hasShareListener;
        private boolean isOpenBackGroundLocation = false; //是否打开后台定位服务

        private Configuration(Builder builder) {
            this.context = builder.context;
            this.appKey = builder.appKey;

            this.debug = builder.debug;
            this.env = builder.env;
            this.hasShareListener = builder.hasShareListener;
            isOpenBackGroundLocation = builder.isOpenBackGroundLocation;

        }

        /**
         * Defaults match the SDK statics: debug true, env "env_deebug", background location off.
         */
        public static final class Builder {
            private Context context;
            private String appKey;  //ipsmap的 key
            private boolean debug = true;
            private String cysavanAppScrite = null;
            private String env = "env_deebug";
            private boolean hasShareListener;
            private boolean isOpenBackGroundLocation = false; //是否打开后台定位服务

            public Builder(Context context) {
                this.context = context;
            }

            /**
             * Also writes IpsLocationSDK.appKey at once; init never copies appKey, so this setter
             * is the only path that sets it.
             */
            public Builder appKey(String appKey) {
                this.appKey = appKey;
                IpsLocationSDK.appKey = appKey;
                return this;
            }

            /**
             * Also switches L's debug flag at once, whether or not init is ever called.
             */
            public Builder debug(boolean debug) {
                this.debug = debug;
                L.setIsDebug(debug);
                return this;
            }


            /**
             * Writes the secret straight into the SDK static; it does not become part of the built
             * Configuration.
             */
            public Builder appSecret(String cysavanAppScrite) {
                IpsLocationSDK.cysavanAppScrite = cysavanAppScrite;
                return this;
            }

            /**
             * HttpConstant recognizes "env_release" and "env_show"; any other value selects the
             * test host.
             */
            public Builder env(String env) {
                this.env = env;
                return this;
            }

            public Builder hasShareListener(boolean hasShareListener) {
                this.hasShareListener = hasShareListener;
                return this;
            }

            public Builder openBackGroundLocationServerce(boolean isOpenBackGroundLocation) {
                this.isOpenBackGroundLocation = isOpenBackGroundLocation;
                return this;
            }

            /**
             * Returns a new Configuration on each call; the static side effects of appKey, debug
             * and appSecret have already happened.
             */
            public Configuration build() {
                return new Configuration(this);
            }

        }
    }

    private static void initLogger() {
    }

    /**
     * 校验接入方是否合法，并获取 orgCode 和 appCode
     */
    private static void initServer() {
        // The background service is registered and started before the legality check, so it runs
        // even if the server later rejects the app.
        DaemonEnv.initialize(context, TraceServiceImpl.class, 1 * 1000);
        DaemonEnv.startServiceMayBind(TraceServiceImpl.class);
        // The network calls run on a separate thread, so init returns before orgCode and appCode
        // are known.
        new Thread(new Runnable() {
            @Override
            public void run() {
                // Query string, e.g. appKey=abc&packageName=com.example.app.
                String json = "appKey=" + appKey + "&packageName=" + context.getPackageName();
                ResponseModel responseLegal = HttpRequestUtil.securityGet(HttpConstant.getHttpisLegal(), json);
                // Success is recognized only by the exact message "操作成功"; a null response or any
                // other message ends the thread with no toast or log.
                if (responseLegal != null && responseLegal.getMsg().equals("操作成功")) {
                    L.e("ddd", "responseLegal  " + responseLegal.getData().toString());
                    // The data is read as text, and only "true" in any letter case counts as
                    // legal; any other value goes to the rejection branch.
                    boolean isLegal = Boolean.parseBoolean(responseLegal.getData().toString());
                    if (isLegal) {
                        // The second request sends only the appKey.
                        json = "appKey=" + appKey;
                        ResponseModel responseModel = HttpRequestUtil.securityGet(HttpConstant.getHttpFindOne(), json);
                        if (responseModel != null) {
                            L.e("ddd", "responseModel  " + responseModel.getData().toString());
                        }
                        if (responseModel != null && responseModel.getMsg().equals("操作成功")) {
                            // The data is turned back into its string form and parsed again into
                            // an OrgModel.
                            OrgModel data = GsonUtil.getDefaultGson().fromJson(responseModel.getData().toString(), OrgModel.class);
                            L.e("dddd", "data " + data);
                            String orgCode = data.getOrgCode();
                            String appCode = data.getAppCode();
                            // Each code is checked on its own; a null or empty value leaves that
                            // static unchanged and shows a long toast.
                            if (orgCode != null && !orgCode.isEmpty()) {
                                IpsLocationSDK.orgCode = orgCode;
                            } else {
                                T.showLong("拒绝使用 SDK orgCode,包名不合法,请联系管理员!!!!");
                                L.e("ddddd", "拒绝使用 SDK orgCode,包名不合法,请联系管理员!!!!");
                            }
                            if (appCode != null && !appCode.isEmpty()) {
                                IpsLocationSDK.appCode = appCode;
                            } else {
                                T.showLong("拒绝使用 SDK appcode,包名不合法,请联系管理员!!!!");
                                L.e("ddddd", "拒绝使用 SDK appcode,包名不合法,请联系管理员!!!!");
                            }
                        } else {
                            // Reached when the lookup returns null or a message other than the
                            // success text.
                            T.showLong("服务器拒绝使用 SDK,请联系管理员!!!!");
                            L.e("ddddd", "服务器拒绝使用 SDK,请联系管理员!!!!");
                        }
                    } else {
                        T.showLong("拒绝使用 SDK,接入方不合法,请联系管理员!!!!");
                        L.e("ddddd", "拒绝使用 SDK,接入方不合法,请联系管理员!!!!");
                    }
                }

            }
        }).start();


    }

    private static void initReceiver() {

    }
}
