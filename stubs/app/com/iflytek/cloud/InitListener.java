/* Stand-in: the iFlytek speech SDK (MSC) InitListener; 0 means the component is ready. */
package com.iflytek.cloud;

public interface InitListener {
    void onInit(int code);
}
