/*
 * Holds the SDK's predefined errors as shared QuickLoginException constants, each pairing a
 * numeric code with a message through ErrorInfo. Each constant is a single shared object, so code
 * that changes its info fields changes it for every later user, as ExceptionReporter does with
 * OTHER_ERROR.
 */
package cc.quicklogin.error;

public class ErrorCode {

    public static final QuickLoginException SUCCESS = new QuickLoginException(0, "成功");

    /**
     * Uses code 11, outside the 10000 range of the other constants, and the Java exception's class
     * name as its message.
     */
    public static final QuickLoginException UNKNOWN_HOST = new QuickLoginException(11, "UnknownHostException");

    public static final QuickLoginException USER_CANCEL = new QuickLoginException(10000, "用户取消登录");

    public static final QuickLoginException INIT_FAILED = new QuickLoginException(10002, "初始化失败，请检查网络连接");

    public static final QuickLoginException NO_APP_KEY = new QuickLoginException(10003, "未填写appkey");

    public static final QuickLoginException NO_SIM = new QuickLoginException(10004, "无sim卡或sim卡未就绪");

    public static final QuickLoginException NETWORK_DISCONNECTED = new QuickLoginException(10005, "网络未连接");

    public static final QuickLoginException PROXY_DATA_DISABLED = new QuickLoginException(10006, "蜂窝数据未开启");

    static
    {
        new QuickLoginException(10001, "先调用init:进行初始化设置，如已调用请检查状态是否成功或appKey是否正确!");
        new QuickLoginException(10007, "网关IP错误，检查是否开启了vpn或者境外ip");
        new QuickLoginException(10008, "sdk异常");
        new QuickLoginException(10009, "不支持在模拟器中使用");
    }

    /**
     * Fallback that ExceptionReporter sends for any throwable that is not already a
     * QuickLoginException; its message is overwritten there each time.
     */
    public static final QuickLoginException OTHER_ERROR = new QuickLoginException(10010, "其他错误");

    static
    {
        new QuickLoginException(10011, "请求超时");
        new QuickLoginException(10012, "移动SDK未导入");
        new QuickLoginException(10013, "电信行业版SDK未导入");
        new QuickLoginException(10014, "电信行业版资源文件未导入");
        new QuickLoginException(10015, "电信专业版SDK未导入");
    }

    public static final QuickLoginException TELECOM_SDK_NOT_IMPORTED = new QuickLoginException(10016, "电信SDK未导入");

    public static final QuickLoginException NETWORK_REQUEST_FAILED = new QuickLoginException(10017, "网络请求失败");

    public static final QuickLoginException PREFETCH_FAILED = new QuickLoginException(10018, "预取号失败");

    public static final QuickLoginException PREFETCH_TIMEOUT = new QuickLoginException(10019, "预取号超时");

}
