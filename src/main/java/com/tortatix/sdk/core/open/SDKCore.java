package com.tortatix.sdk.core.open;

import com.brimemex.jalnovel.onesdkcore.bean.JalnoVelAccount;
import com.brimemex.jalnovel.onesdkcore.bean.JalnoVelAppInfo;
import com.brimemex.jalnovel.onesdkcore.framework.JalnoVelDevFacade;

/**

 * SDKCore 单例
 * @deprecated
 */
@Deprecated
public class SDKCore {
    /**
     * volatile, so that a thread passing the unlocked null check in getInstance sees a fully
     * constructed instance.
     */
    private static volatile SDKCore INSTANCE = null;
    private static volatile JalnoVelAccount mJalnoVelAccount;
    private static volatile JalnoVelAppInfo mJalnoVelAppInfo;

    /**
     * 日志开关，调用无作用
     *
     * @param isDebug 是否开启日志
     */
    public void setDebug(final boolean isDebug) {

    }

    /**
     * 日志开关状态
     *
     * @return 始终为false
     */
    public boolean isDebug() {
        return false;
    }

    private SDKCore() {
    }

    /**
     * The second check inside the lock stops two threads that both saw null from each creating an
     * instance. SDKCore holds no state of its own, and every getter delegates to JalnoVelDevFacade.
     */
    public static SDKCore getInstance() {
        if (INSTANCE == null) {
            synchronized (SDKCore.class) {
                if (INSTANCE == null) {
                    INSTANCE = new SDKCore();
                }
            }
        }
        return INSTANCE;
    }

    public int getAppId(){
        return JalnoVelDevFacade.INSTANCE.getAppId();
    }

    public String getAppKey(){
        return JalnoVelDevFacade.INSTANCE.getAppKey();
    }

    public int getChannelId(){
        return JalnoVelDevFacade.INSTANCE.getChannelId();
    }

    public String getChannelName(){
        return JalnoVelDevFacade.INSTANCE.getChannelName();
    }

}
