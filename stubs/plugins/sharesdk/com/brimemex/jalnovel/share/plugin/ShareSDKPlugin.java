/*
 * Stand-in: the outside share service that the plug-in sharesdk.jar carries. It hands each share
 * to the device's share sheet (an ACTION_SEND chooser) and reports through JalnoVelShareBase.
 */
package com.brimemex.jalnovel.share.plugin;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import com.brimemex.jalnovel.share.JalnoVelShareBase;
import com.brimemex.jalnovel.share.ShareParams;
import com.brimemex.jalnovel.share.SharePlatform;

import java.io.File;

public class ShareSDKPlugin extends JalnoVelShareBase {

    private Context mContext;

    @Override
    public void initShareSDK(Context context, String mobAppKey, String mobAppSecret) {
        mContext = context;
    }

    @Override
    public void share(ShareParams params) {
        String text = params.getContent();
        if (params.getShareType() == ShareParams.SHARE_WAY_WEBPAGE && !TextUtils.isEmpty(params.getUrlLink())) {
            text = TextUtils.isEmpty(text) ? params.getUrlLink() : text + "\n" + params.getUrlLink();
        }
        String image = params.getShareType() == ShareParams.SHARE_WAY_TEXT ? null : params.getImagePath();
        SharePlatform platform = params.getShareTo();
        if (TextUtils.isEmpty(text) && TextUtils.isEmpty(image)) {
            shareFailed("nothing to share");
            return;
        }
        Intent send = new Intent(Intent.ACTION_SEND);
        send.putExtra(Intent.EXTRA_SUBJECT, params.getTitle());
        if (!TextUtils.isEmpty(text)) {
            send.putExtra(Intent.EXTRA_TEXT, text);
        }
        if (TextUtils.isEmpty(image)) {
            send.setType("text/plain");
        } else {
            send.setType("image/*");
            send.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(new File(image)));
        }
        Intent sheet = Intent.createChooser(send, params.getTitle());
        if (!(mContext instanceof Activity)) {
            sheet.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        try {
            mContext.startActivity(sheet);
        } catch (RuntimeException e) {
            shareFailed(e.toString());
            return;
        }
        // the platform's id is its place in SharePlatform
        shareSuccess(platform.name(), String.valueOf(platform.ordinal()));
    }
}
