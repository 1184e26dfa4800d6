/* Stand-in: the live-show SDK's event listener (com.tortatix.show.sdk). */
package com.tortatix.show.sdk;

public interface InfoListener {
    void onInfo(int what, Object... obj);
}
