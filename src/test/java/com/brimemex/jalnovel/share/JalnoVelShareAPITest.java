/*
 * Tests JalnoVelShareAPI's share flow and its failure reports. After init, a link share becomes a
 * system chooser wrapping a send intent, and the success callback arrives only once the main
 * looper runs. Failures come through the same listener as text, both before init and when the
 * context's assets lack the share resource. Each case clears the singleton by reflection, so
 * getInstance binds the context that case passes.
 */
package com.brimemex.jalnovel.share;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.content.res.AssetManager;
import android.os.Looper;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class JalnoVelShareAPITest {

    /**
     * Each callback adds one short string, so a whole sequence can be compared as the list's
     * toString, e.g. "[succeed WECHAT]".
     */
    private final List<String> heard = new ArrayList<>();
    private final JalnoVelShareAPI.IShareCallback listener = new JalnoVelShareAPI.IShareCallback() {
        public void onShareSucceed(String platformName, String platformId) {
            heard.add("succeed " + platformName);
        }

        public void onShareCancelled() {
            heard.add("cancelled");
        }

        public void onSharefailed(String errInfo) {
            heard.add("failed " + errInfo);
        }
    };

    /** the API is a process singleton: each case starts it anew with its own context */
    private JalnoVelShareAPI newApi(Context context) throws Exception {
        Field instance = JalnoVelShareAPI.class.getDeclaredField("INSTANCE");
        instance.setAccessible(true);
        // Nulling the static field makes the next getInstance build a new API around the given
        // context instead of returning one from an earlier case.
        instance.set(null, null);
        JalnoVelShareAPI api = JalnoVelShareAPI.getInstance(context);
        api.setShareListener(listener);
        return api;
    }

    @Test
    public void sharesALinkThroughThePluginFromTheAsset() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        JalnoVelShareAPI api = newApi(app);
        api.init("key", "secret");
        api.share(new ShareParams.Builder(SharePlatform.WECHAT, "Title", null)
                .shareLinkBuilder("https://game.example/p", "come play", null).build());

        Intent sheet = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, sheet.getAction());
        Intent send = sheet.getParcelableExtra(Intent.EXTRA_INTENT);
        // The send text is the link description, a newline, then the URL. The title travels
        // separately as the subject.
        assertEquals("come play\nhttps://game.example/p", send.getStringExtra(Intent.EXTRA_TEXT));
        assertEquals("Title", send.getStringExtra(Intent.EXTRA_SUBJECT));
        // Nothing is reported while share runs. Success is posted to the main looper and delivered
        // only when the looper is idled on the next line.
        assertEquals(0, heard.size());
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("[succeed WECHAT]", heard.toString());
    }

    @Test
    public void failsBeforeInitAndWithoutThePlugin() throws Exception {
        ShareParams text = new ShareParams.Builder(SharePlatform.QQ, "Title", null).shareTextBuilder("hi").build();
        // Sharing before init is reported through onSharefailed as "call init first!" and starts
        // nothing.
        newApi(RuntimeEnvironment.getApplication()).share(text);
        Context noAssets = new ContextWrapper(RuntimeEnvironment.getApplication()) {
            @Override
            public AssetManager getAssets() {
                // An empty AssetManager hides the share resource, so init still succeeds but share
                // then reports that the resource was not found.
                return new AssetManager();
            }
        };
        JalnoVelShareAPI api = newApi(noAssets);
        api.init("key", "secret");
        api.share(text);
        assertEquals("[failed call init first!, failed Not found ShareSDK resource]", heard.toString());
    }
}
