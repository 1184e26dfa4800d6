/*
 * Shows a blocking notice that the game cannot start without the requested permissions, then
 * closes itself when the user taps OK. RuntimePermissionHandler starts it for a result, so closing
 * returns to MainActivity.
 */
package com.engine.sdk;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.Window;

public class RuntimePermissionDialogActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // A window feature must be requested before any content is added to the window, so this
        // runs first.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        showNormalDialog();
        super.onCreate(savedInstanceState);
    }

    private void showNormalDialog(){
        AlertDialog.Builder normalDialog =
                new AlertDialog.Builder(this);
        normalDialog.setTitle("权限不足");
        normalDialog.setMessage("游戏需要授权后才能够启动");
        normalDialog.setPositiveButton("确定",
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        finish();
                    }
                });
        // Not cancelable, so the back key cannot close it; only the OK button calls finish().
        normalDialog.setCancelable(false);
        // 显示
        normalDialog.show();
    }
}
