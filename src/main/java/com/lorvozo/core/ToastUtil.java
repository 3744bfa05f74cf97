/*
 * Creates a short toast centered with no offset; it is returned unshown, so the caller calls
 * show().
 */
package com.lorvozo.core;

import android.content.Context;
import android.view.Gravity;
import android.widget.Toast;

public class ToastUtil
{
	public static Toast makeCenteredToast(Context context, CharSequence message)
	{
		Toast toast = Toast.makeText(context, message, Toast.LENGTH_SHORT);
		toast.setGravity(Gravity.CENTER, 0, 0);
		return toast;
	}
}
