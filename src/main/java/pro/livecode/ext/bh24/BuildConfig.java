package pro.livecode.ext.bh24;

public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = "pro.livecode.ext.bh24";
  public static final String BUILD_TYPE = "release";
  public static final String VERSION_NAME = "1.1.0";
  public static final int VERSION_CODE = 1743074286;
  public static final String API_SERVER_URL = "https://api.vendor.example";
  public static final String SUPPORT_TEL_NUM = "+7 (000) 000-00-00";
  public static final String SUPPORT_TELEGRAM = "@vendor_support_bot";
  public static final String SUPPORT_EMAIL = "support@vendor.example";
  public static final String YANDEX_APPMETRICA_API_KEY = "YOUR_APPMETRICA_API_KEY";
}
