/*
 * Holds app-wide values in static fields. Some are non-final strings that any code can reassign at
 * runtime: current page and tab URLs, the cached user id, page state, and the login and launch
 * image URLs. The rest are final constants for request timeouts, install channel labels, storage
 * subdirectories, server error codes, Android permission names and request codes.
 */
package app.util;

/**
 * 应用变量
 */
public class AppConstants {

    /**
     * Non-final and starting empty, so code that reads these page URLs before something assigns
     * them gets an empty string, not null.
     */
    public static String webPageUrl = "";
    /**
     * Non-final; starts as "2" and may be reassigned at runtime.
     */
    public static String pageState = "2";

    public static String startPageUrl = "";
    // 配置第 1 项的地址（首页）
    public static String HOME_URL = "";
    public static String cachedUserId = "";

    public static String tabTwoUrl = "";
    public static String tabThreeUrl = "";

    /**
     * Not final, unlike CONFIRM_URL and HELP_URL below, so the login address can be replaced at
     * runtime.
     */
    public static String loginUrl = "http://login.example:41001/lucky_bid_webapp/login/index.jhtml";
    public static String launchImageUrl = "http://assets.example/img/launchImageJp.png";
    public static final String CONFIRM_URL = "https://cards.example/creditcard/indexActivity.htm?data=ZF2780029&itemcode=0000000183";
    public static final String HELP_URL = "http://203.0.113.7:8080/dist_app/#/help";

    public static final int TIMEOUT_SECONDS = 60;
    // 接口地址（两个版本共用），可用系统属性 api.base.url 指定
    public static String API_BASE_URL = System.getProperty("api.base.url", "http://127.0.0.1:8777/");

    //渠道
    public static final String CHANNEL_APP_TREASURE = "应用宝";
    public static final String CHANNEL_MEIZU = "魅族";
    public static final String CHANNEL_XIAOMI = "小米";
    public static final String CHANNEL_HUAWEI = "华为";
    public static final String CHANNEL_OPPO = "oppo";
    public static final String CHANNEL_VIVO = "vivo";
    public static final String CHANNEL_SCAN_CODE = "扫码";
    public static final String CHANNEL_TUIA = "推啊";
    public static final String CHANNEL_ALIBABA = "阿里";
    public static final String CHANNEL_360 = "360";
    public static final String CHANNEL_SHENMA = "神马";

    /**
     * Directory values start with a slash so they can be appended straight to a base path;
     * IMAGE_TEMP_DIR, for example, is appended to the external storage path in
     * PhotoPicker.createTempImageFile.
     */
    public static final String WEBCACHE_DIR = "/webcache";
    public static final int MODE_NONE = 0;
    public static final int MODE_ONE = 1;
    /**
     * 0x111 is 273 in decimal.
     */
    public static final int REQUEST_CODE_BASE = 0x111;
    public static final int SAMPLE_SIZE_DEFAULT = 9;
    // 在sd卡中的目录
    private static final String ARDAPP_DIR = "/ardapp";
    public static final String TYPE_CODE_4 = "4";

    public static final String TYPE_CODE_1 = "1";

    public static final String TYPE_CODE_12 = "12";

    // 压缩图片的临时目录
    public static final String IMAGE_TEMP_DIR = ARDAPP_DIR + "/IMGTEMP";
    // 错误常量
    public static final String ERROR_MISSING_TELPHONE = "ERROR_MISSING_TELPHONE";
    /**
     * Each error constant's value is the same text as its own name.
     */
    public static final String ERROR_PASSWORD = "ERROR_PASSWORD";

    public static final String ERROR_USER_LOCKING = "ERROR_USER_LOCKING";

    public static final String REFRESH_TOKEN_EXPIRY = "REFRESH_TOKEN_EXPIRY";
    public static final String ERROR_KEYPARAMS_MISSING_TOKEN = "ERROR_KEYPARAMS_MISSING_TOKEN";
    public static final String ERROR_KEYPARAMS_MISSING_USER_ID = "ERROR_KEYPARAMS_MISSING_USER_ID";

    public static final String SYSTEM_ERROR = "SYSTEM_ERROR";
    // 权限定义
    // 录音
    public static final String PERMISSION_RECORD_AUDIO = "android.permission.RECORD_AUDIO";
    // 获取帐号
    public static final String PERMISSION_GET_ACCOUNTS = "android.permission.GET_ACCOUNTS";
    // 读取手机信息
    public static final String PERMISSION_READ_PHONE_STATE = "android.permission.READ_PHONE_STATE";
    // 拨打电话
    public static final String PERMISSION_CALL_PHONE = "android.permission.CALL_PHONE";
    // 摄像头
    public static final String PERMISSION_CAMERA = "android.permission.CAMERA";
    // 定位权限，gps
    public static final String PERMISSION_FINE_LOCATION = "android.permission.ACCESS_FINE_LOCATION";
    // 定位权限，net
    public static final String PERMISSION_COARSE_LOCATION = "android.permission.ACCESS_COARSE_LOCATION";
    // 读取SD卡
    public static final String PERMISSION_READ_STORAGE = "android.permission.READ_EXTERNAL_STORAGE";
    // 写入SD卡
    public static final String PERMISSION_WRITE_STORAGE = "android.permission.WRITE_EXTERNAL_STORAGE";
    /**
     * Request code for permission requests, distinct from the 12321, 12322 and 12323 codes
     * PhotoPicker uses for its activity results.
     */
    public static final int REQUEST_CODE_PERMISSIONS = 1005;
}
