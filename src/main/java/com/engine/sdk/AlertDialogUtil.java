/*
 * Builds and shows simple dialogs and toasts. Dialog titles and button labels come from string
 * resources looked up by name through ResourceUtil.getStringId, so the app must define
 * alert_title, alert_ok and alert_cancel. Button clicks are routed to an AlertListener. showAlert
 * offers OK and Cancel and can be made cancelable. showSingleAlert offers only OK and cannot be
 * dismissed, so it never calls the listener's cancel method.
 */
package com.engine.sdk;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.widget.Toast;

public class AlertDialogUtil
{
    /**
     * Callback pair for the two dialog buttons; each method runs after the user taps the matching
     * button.
     */
    public interface AlertListener
    {
        public abstract void onClickOKButton();
        public abstract void onClickCancleButton();
    }

    /**
     * With isCancelable true, a back press or outside tap closes the dialog without calling either
     * listener method, because no cancel listener is set.
     */
    public static void showAlert(final Context mContext, String message,boolean isCancelable,final AlertListener listener)
    {
        AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
        builder.setCancelable(isCancelable).setTitle(mContext.getResources().getString(ResourceUtil.getStringId(mContext,"alert_title"))).setPositiveButton(mContext.getResources().getString(ResourceUtil.getStringId(mContext,"alert_ok")), new DialogInterface.OnClickListener()
        {
            public void onClick(DialogInterface dialog, int which)
            {
                listener.onClickOKButton();
            }
        }).setNegativeButton(mContext.getResources().getString(ResourceUtil.getStringId(mContext,"alert_cancel")), new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
                listener.onClickCancleButton();
            }
        });
        builder.setMessage(message).show();
    }

    /**
     * Only a positive button is added and cancel is disabled, so OK is the only way out and
     * onClickCancleButton is never reached from here.
     */
    public static void showSingleAlert(final Context mContext, String message,final AlertListener listener)
    {
        AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
        builder.setCancelable(false).setTitle(mContext.getResources().getString(ResourceUtil.getStringId(mContext,"alert_title"))).setPositiveButton(mContext.getResources().getString(ResourceUtil.getStringId(mContext,"alert_ok")), new DialogInterface.OnClickListener()
        {
            public void onClick(DialogInterface dialog, int which)
            {
                listener.onClickOKButton();
            }
        });
        builder.setMessage(message).show();
    }

    /**
     * Shows resString as given for Toast.LENGTH_LONG; despite the parameter name, no resource
     * lookup happens.
     */
    public static void showToast(Context context, String resString)
    {
        Toast.makeText(context, resString, Toast.LENGTH_LONG).show();
    }

}
