/*
 * Runs the runtime permission flow for the two entries in the permission array, whose indices are
 * also the request codes. requestPermission saves the prompt texts and callback in fields, then
 * either reports success at once, or asks for the permission, optionally after an explanation
 * dialog. The host activity must forward its permission results to onRequestPermissionsResult,
 * which reports success or sends the refusal to showFailDialog. A "don't ask again" refusal is
 * saved in SharedPreferencesUtils under the permission name. Later requests then show the
 * gotoSetting message instead of asking. Only one request can be in flight, because later calls
 * overwrite the shared fields.
 */
package com.engine.sdk;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;
import android.support.v4.app.ActivityCompat;
import android.text.TextUtils;
import android.util.Log;

public final class PermissionManager {
    /**
     * Lazily created single instance returned by getInstance.
     */
    static PermissionManager manager;
    /**
     * Each request code equals the index of its permission in permission: 0 is storage and 1 is
     * audio.
     */
    public static final int WRITE_EXTERNAL_STORAGE_REQUEST_CODE = 0;
    public static final int RECORD_AUDIO_REQUEST_CODE = 1;
    /**
     * The texts, request code and callback from the latest requestPermission call. Dialog handlers
     * and onRequestPermissionsResult read them later, so a new request replaces them.
     */
    public String request;
    public String result;
    public String gotoSetting;
    public int mRequestCode;
    public PermissionCallBack permissionCallback;
    /**
     * Set by onRequestPermissionsResult to whether the refusal was a "don't ask again".
     */
    private boolean isGouXuan;
    public String[] permission = new String[]{
            Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.RECORD_AUDIO
    };


    public static PermissionManager getInstance() {
        if (manager != null) return manager;
        manager = new PermissionManager();
        return manager;
    }


    /**
     * 申请权限
     *
     * @param context     Activity上下文环境
     * @param requestCode 权限在permission数组中的下标，同时作为请求码
     * @param request     申请权限前显示的提示信息
     * @param result      显示申请失败的提示信息
     * @param gotoSetting 提示用户去设置界面开启权限的信息
     * @param callBack    申请权限状态回调
     * @return true为不需要申请。False需要申请
     */
    public boolean requestPermission(Context context, int requestCode , String request , String result, String gotoSetting,PermissionCallBack callBack) {
        // Stored before any branch because the dialogs and the permission result arrive
        // asynchronously and read these fields.
        this.request = request;
        this.result = result;
        this.gotoSetting = gotoSetting;
        this.mRequestCode = requestCode;
        this.permissionCallback = callBack;
        //判断是否需要申请权限，将结果交给回调函数处理。如果需要申请，申请权限的结果会在onRequestPermissionsResult回调中处理。
        if (needPermission(context,permission[requestCode])){
            Log.e("LHJ","需要申请权限");
            //已经拒绝过该权限并且已经勾选下次不再提示，此时提示用户去设置界面开启权限
            if ((!ActivityCompat.shouldShowRequestPermissionRationale((Activity) context,permission[requestCode]))&&((Boolean)SharedPreferencesUtils.getParam(context,permission[requestCode],false))){
                Log.e("LHJ","不应该再请求,  提示用户去设置界面开启权限,当前权限是" + permission[requestCode]);
                // Both listener methods fail with isNeverShow true. Only OK can fire, because
                // showSingleAlert has no cancel button.
                AlertDialogUtil.showSingleAlert(context, gotoSetting, new AlertDialogUtil.AlertListener()
                {
                    @Override
                    public void onClickOKButton()
                    {
                        permissionCallback.fail(true);
                    }

                    @Override
                    public void onClickCancleButton()
                    {
                        permissionCallback.fail(true);
                    }
                });
            }else {
                //需要申请,目前还没有被拒绝。分为首次申请和不再提示拒绝后又想申请，两种都应该申请。
                // 提示用户后，显示原生权限申请界面
                if (TextUtils.isEmpty(request)){
                    // With no request text, the system prompt appears without an explanation
                    // dialog.
                    ActivityCompat.requestPermissions((Activity) context, new String[]{permission[requestCode]}, requestCode);
                }else
                    AlertDialogUtil.showSingleAlert(context, request, new AlertDialogUtil.AlertListener()
                    {
                        @Override
                        public void onClickOKButton()
                        {
                            // Reads mRequestCode when the button is tapped, not when the dialog
                            // was built.
                            ActivityCompat.requestPermissions((Activity) context, new String[]{permission[mRequestCode]}, mRequestCode);
                        }

                        // Never called: showSingleAlert offers only OK and cannot be dismissed.
                        @Override
                        public void onClickCancleButton()
                        {
                        }
                    });
            }
            // False means the outcome will come later through permissionCallback.
            return false;
        }else {
            //不需要申请，回调成功。
            permissionCallback.success();
            Log.e("LHJ","不需要申请权限");
            return true;
        }
    }

    /**
     * 是否授权
     *
     * @param context 上下文环境
     * @return 结果
     */
    public boolean hasPermission(Context context, int requestCode) {
        // requestCode must be 0 or 1, as it indexes permission directly.
        return !needPermission(context, permission[requestCode]);
    }

    /**
     * 6.0以下默认有权限
     */
    public boolean needPermission(Context c, String p ){
        // Below API 23, permissions are granted at install, so nothing needs requesting.
        return Build.VERSION.SDK_INT >= 23 && c.checkCallingOrSelfPermission(p) != PackageManager.PERMISSION_GRANTED;
    }


    /**
     * Returns true for request codes 0 and 1, false for any other code so the caller can pass that
     * code to another handler.
     */
    public boolean onRequestPermissionsResult(final Context context, final int requestCode, final String[] permissions, int[] grantResults) {
        isGouXuan = false;
        switch (requestCode) {
            case WRITE_EXTERNAL_STORAGE_REQUEST_CODE:
            case RECORD_AUDIO_REQUEST_CODE:{
                Log.e("LHJ","请求默认权限的结果处理");
                // Exactly one result is expected, since each request here asks for a single
                // permission.
                if (grantResults.length==1&&grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    //请求该权限的结果成功
                    Log.e("LHJ","请求单一权限结果  成功");
                    permissionCallback.success();
                } else {
                    Log.e("LHJ","请求默认权限结果  失败");
                    //请求该权限的结果失败，提示失败并要求再次申请
                    /**
                     * 当动态申请权限返回结果为 拒绝过权限但是没有勾选下次不再提醒 ，应该再次弹出申请理由告知用户。
                     * 此时依然调用requestPermissions()
                     * @see ActivityCompat.shouldShowRequestPermissionRationale
                     * true-权限曾申请过并被拒绝，且没有勾选下次不再提醒 //presentRationalePermission
                     * false-权限重新被申请，首次询问 或者 被用户勾选了下次不再提醒
                     * An interrupted request delivers empty arrays; it counts as a refusal without
                     * "don't ask again".
                     *
                     */
                    if (permissions.length > 0 && !ActivityCompat.shouldShowRequestPermissionRationale((Activity) context, permissions[0])){
                        // The rationale check runs after the refusal, so false here means "don't
                        // ask again" was chosen.
                        Log.e("LHJ","用户勾选了下次不再提示" + "  当前权限是" + permissions[0]);
                        isGouXuan = true;
                        // Saving the flag makes the next requestPermission for this permission
                        // show the gotoSetting message instead of asking.
                        SharedPreferencesUtils.setParam(context,permission[requestCode],true);
                    }else {
                        isGouXuan = false;
                        Log.e("LHJ","用户拒绝过权限 但没有勾选下次不再提醒" + "  当前权限是" + permission[requestCode]);
                    }
                    showFailDialog(context,requestCode,isGouXuan);     //勾选了不再提示时提示用户去设置界面开启权限，否则提示后可再次申请。
                    return true;
                }
                break;
            }
            default:
                return false;
        }
        return true;
    }

    /**
     * isNeverShow true means "don't ask again" was chosen. With empty result text, the callback
     * gets fail(isNeverShow) directly and no dialog shows.
     */
    public void showFailDialog(Context context, final int requestCode,final boolean isNeverShow){
        if (TextUtils.isEmpty(result)) {
            permissionCallback.fail(isNeverShow);
        }else{
            if (!isNeverShow){
                // The dialog cannot be dismissed. OK asks again, and that result comes back
                // through onRequestPermissionsResult, so the user can repeat the cycle until they
                // grant or press Cancel.
                AlertDialogUtil.showAlert(context, this.result, false, new AlertDialogUtil.AlertListener() {
                    @Override
                    public void onClickOKButton() {
                        ActivityCompat.requestPermissions((Activity) context, new String[]{permission[requestCode]}, requestCode);
                    }

                    @Override
                    public void onClickCancleButton() {
                        permissionCallback.fail(isNeverShow);
                    }
                });

            }else {
                // The gotoSetting text only informs the user: OK reports fail(true) and opens no
                // settings screen.
                AlertDialogUtil.showSingleAlert(context, gotoSetting, new AlertDialogUtil.AlertListener() {
                    @Override
                    public void onClickOKButton() {
                        // isNeverShow is always true in this branch.
                        permissionCallback.fail(isNeverShow);
                    }

                    @Override
                    public void onClickCancleButton() {
                    }
                });
            }

        }

    }
}
