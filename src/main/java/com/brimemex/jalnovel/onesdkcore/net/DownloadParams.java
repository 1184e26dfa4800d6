/*
 * Holds the process-wide login and order endpoints for one selected environment. setNetMode stores
 * the mode and rebuilds HOST, LOGIN and ORDER through initNetEnv. The URL getters therefore return
 * null until setNetMode has been called, even though mNetMode already defaults to MAINLAND_SAMPLE.
 * checkMainLand reads only the mode, so it works before any URL is built.
 */
package com.brimemex.jalnovel.onesdkcore.net;

import com.brimemex.jalnovel.onesdkcore.IProguard;

public final class DownloadParams implements IProguard {

  public static enum NetMode implements IProguard {
    OVERSEAS_KOREAN, OVERSEAS_433, OVERSEAS_ENP, OVERSEAS_NorthAmerica, OVERSEAS_Taiwan, OVERSEAS_SERVERTEST, OVERSEAS_SAMPLE, MAINLAND_ONLINE, MAINLAND_SERVERTEST, MAINLAND_SAMPLE
  }

  private static String HOST;
  private static String LOGIN;
  private static String ORDER;
  /**
   * This is only the default mode. It does not fill the URL fields by itself.
   */
  private static NetMode mNetMode = NetMode.MAINLAND_SAMPLE;

  /**
   * Returns true exactly for MAINLAND_SAMPLE, MAINLAND_ONLINE and MAINLAND_SERVERTEST, and false
   * for every OVERSEAS_* mode.
   */
  public static boolean checkMainLand() {
        if (getNetMode().equals(NetMode.MAINLAND_SAMPLE) || getNetMode().equals(NetMode.MAINLAND_ONLINE)
            || getNetMode().equals(NetMode.MAINLAND_SERVERTEST)) {
          return true;
        } else {
            return false;
        }
    }

  public static String getLoginUrl() {
    return LOGIN;
  }

  public static NetMode getNetMode() {
    return mNetMode;
  }

  public static String getPayUrl() {
    return ORDER;
  }

  /**
   * Each case sets HOST first and derives LOGIN and ORDER from it, so all three fields belong to
   * the same mode. Overseas modes append paths under /sdkapi. Mainland hosts already end in the
   * API version and append shorter paths; for example, MAINLAND_ONLINE gives ORDER = HOST +
   * "/bill/preBilling".
   */
  private static void initNetEnv() {
    switch (mNetMode) {
	    case OVERSEAS_433:
	        HOST = "https://region-one.example";
	        LOGIN = HOST + "/sdkapi/user/login";
	        ORDER = HOST + "/sdkapi/pay/create_order";
	        break;
	    case OVERSEAS_KOREAN:
	        HOST = "https://region-two.example";
	        LOGIN = HOST + "/sdkapi/user/login";
	        ORDER = HOST + "/sdkapi/pay/create_order";
	        break;
	    case OVERSEAS_ENP:
	        HOST = "https://region-three.example";
	        LOGIN = HOST + "/sdkapi/user/login";
	        ORDER = HOST + "/sdkapi/pay/create_order";
	        break;
	    case OVERSEAS_NorthAmerica:
	        HOST = "https://region-four.example";
	        LOGIN = HOST + "/sdkapi/user/login";
	        ORDER = HOST + "/sdkapi/pay/create_order";
	        break;
	    case OVERSEAS_Taiwan:
	        HOST = "https://region-five.example";
		    LOGIN = HOST + "/sdkapi/user/login";
		    ORDER = HOST + "/sdkapi/pay/create_order";
		    break;
      // Unlike the other overseas modes, this one points ORDER at preBilling instead of
      // create_order.
      case OVERSEAS_SERVERTEST:
        HOST = "http://staging-a.example";
          LOGIN = HOST + "/sdkapi/user/login";
          ORDER = HOST + "/sdkapi/pay/preBilling";
          break;
      case OVERSEAS_SAMPLE:
        HOST = "http://staging-a.example";
          LOGIN = HOST + "/sdkapi/sample/user/login";
          ORDER = HOST + "/sdkapi/sample/pay/create_order";
          break;
      case MAINLAND_ONLINE:
        HOST = "https://mainland.example/sdkapi/v2";
        LOGIN = HOST + "/user/login";
        ORDER = HOST + "/bill/preBilling";
          break;
      case MAINLAND_SERVERTEST:
        HOST = "http://mainland-staging.example/sdkapi/v2";
        LOGIN = HOST + "/user/login";
        ORDER = HOST + "/bill/preBilling";
          break;
        case MAINLAND_SAMPLE:
          HOST = "http://mainland.example/sdkapi/test/v2";
          LOGIN = HOST + "/user/login";
          ORDER = HOST + "/bill/preBilling";
            break;
		default:
			break;
    }
  }

  /**
   * The assignment must come before initNetEnv because the switch reads mNetMode. A null argument
   * makes that switch throw NullPointerException.
   */
  public static void setNetMode(NetMode netMode) {
    mNetMode = netMode;
    initNetEnv();
  }

}
