/* Stand-in: the publisher platform SDK's callback holder (com.ritai.pwrd.sdk.util). */
package com.ritai.pwrd.sdk.util;

public class RiTaiPwrdCallBack {
    public interface RiTaiPwrdPayCallBack {
        void paySuccess();

        void parError();

        void payCancel();
    }
}
