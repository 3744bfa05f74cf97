/*
 * Builds a logout confirmation dialog without showing it; the caller must show the returned
 * Dialog.
 */
package com.lorvozo.templateappglobal.dialog;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;

import com.lorvozo.core.app.AppContext;
import com.lorvozo.templateappglobal.AppResources;

public class LogoutDialogFactory {
    public static Dialog createLogoutDialog(Context context) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setTitle(AppResources.StringRes.logout_confirmation_title);
        builder.setMessage(AppResources.StringRes.logout_confirmation_description);

        builder.setPositiveButton(AppResources.StringRes.logout_confirmation_ok, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // Confirming asks the app-wide auth interface to log out, then dismisses the
                // dialog.
                AppContext.getInstance().getAuthInterface().requestLogout();
                dialog.dismiss();
            }
        });

        builder.setNegativeButton(AppResources.StringRes.warning_cancel, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // Cancel only closes the dialog; cancel rather than dismiss also fires any cancel
                // listener the caller sets.
                dialog.cancel();
            }
        });
        return builder.create();
    }
}
