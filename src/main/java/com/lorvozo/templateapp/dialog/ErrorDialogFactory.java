/*
 * Builds the app's error dialog from the error_dialog layout. It has up to two buttons, each shown
 * only when it has both a label and a listener, and it turns a cancel into a call to one of the
 * listeners. A value of -1 for any resource id means that part is left out.
 */
package com.lorvozo.templateapp.dialog;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.lorvozo.templateapp.activity.R;

public class ErrorDialogFactory
{

    public static Dialog createErrorDialog(Context context, int titleId, int messageId, int positiveStringResource, final DialogInterface.OnClickListener positiveListener, int negativeStringResource, final DialogInterface.OnClickListener negativeListener)
    {
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        // E.g. a negative label of -1 with a listener adds no button, yet that listener still runs
        // on cancel below.
        final boolean negativeEnabled = negativeStringResource!=-1 && negativeListener!=null;
        final boolean positiveEnabled = positiveStringResource!=-1 && positiveListener!=null;

        if(positiveEnabled) {
            builder.setPositiveButton(positiveStringResource, positiveListener);
        }
        if(negativeEnabled) {
            builder.setNegativeButton(negativeStringResource, negativeListener);
        }
        // Back-cancel is allowed when any button exists or a negative listener comes without a
        // label.
        builder.setCancelable(positiveEnabled || negativeEnabled || negativeListener !=null);
        builder.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                // A cancel goes to the negative button first, then the positive one, then a
                // label-less negative listener.
                if(negativeEnabled) {
                    negativeListener.onClick(dialog, DialogInterface.BUTTON_NEGATIVE);
                }
                else if(positiveEnabled) {
                    positiveListener.onClick(dialog, DialogInterface.BUTTON_POSITIVE);
                }
                else if (negativeListener !=null) {
                    negativeListener.onClick(dialog, DialogInterface.BUTTON_NEGATIVE);
                }
                else{
                    dialog.cancel();
                }
            }
        });

        LayoutInflater li = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View view = li.inflate(R.Layouts.error_dialog, null);

        // -1 keeps the layout's own title and message text.
        if(titleId!=-1) {
            ((TextView)view.findViewById(R.Ids.title)).setText(titleId);
        }
        if(messageId!=-1) {
            ((TextView)view.findViewById(R.Ids.message)).setText(messageId);
        }

        builder.setView(view);
        Dialog dialog = builder.create();
        // Touching outside cancels the dialog only when a negative button exists.
        dialog.setCanceledOnTouchOutside(negativeEnabled);
        return dialog;
    }
}
