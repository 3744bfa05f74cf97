/*
 * Binds the provider header view to the current login state and wires its click to log out or to
 * start authorization. bindBduView switches the logo, provider-name text, margin and title between
 * the logged-in and logged-out layouts, using AppContext for the provider name, image loader,
 * orientation and the MVPD setting. Both isLoggedIn and isAuthorized treat a missing auth
 * interface as not logged in. The click handler reads the state when the tap happens, not when the
 * view was bound.
 */
package com.lorvozo.templateappglobal.navigation;

import android.app.Activity;
import android.content.pm.ActivityInfo;
import android.os.Handler;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.volley.toolbox.ImageLoader;
import com.android.volley.toolbox.NetworkImageView;
import com.lorvozo.core.app.AppContext;
import com.lorvozo.cache.ProviderTemplate;
import com.lorvozo.core.AppLogger;
import com.lorvozo.core.ImageUrlHelper;
import com.lorvozo.smadobepass.lib.auth.AuthDelegate;
import com.lorvozo.templateapp.util.AppUtils;
import com.lorvozo.templateappglobal.AppResources;
import com.lorvozo.templateappglobal.dialog.LogoutDialogFactory;

public class BduHelper {

    /**
     * A null view does nothing. There are three states: logged in with a provider shows the
     * provider logo, logged in without one shows the provider name text, and logged out
     * shows the login prompt. txtProviderName and marginRight may be absent from the layout. The
     * other views are used without null checks.
     */
    public static void bindBduView(final View view, final Activity activity) {

        if (view != null) {

            View bduImgLayout = view.findViewById(AppResources.IdRes.bdu_image_layout);
            TextView txtProviderName = (TextView) view.findViewById(AppResources.IdRes.txtProviderName);
            View marginRight = view.findViewById(AppResources.IdRes.marginRight);
            TextView tvBduTitle = (TextView) view.findViewById(AppResources.IdRes.bdu_title);
            ImageView bduIconView = (ImageView) view.findViewById(AppResources.IdRes.bdu_image);

            ProviderTemplate provider = AppUtils.getProvider();

            if (BduHelper.isLoggedIn()) {

                String bduName = AppContext.getInstance().getBduName();

                //update text
                if (provider != null) {

                    // The logo URL goes straight to NetworkImageView in landscape, and through
                    // ImageUrlHelper.loadImage in other orientations.
                    String url = provider.getHeaderLogoUrl();
                    AppLogger.logDebug("BDUHelper", "url: " + url);

                    // menuBduImage is used without a null check, so any layout bound while a
                    // provider exists must contain it.
                    NetworkImageView networkImageView = (NetworkImageView) view.findViewById(AppResources.IdRes.menuBduImage);

                    ImageLoader imageLoader = AppContext.getInstance().getImageLoader();

                    if (AppContext.getInstance().getOrientationMode() == ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE) {

                        networkImageView.setImageUrl(url, imageLoader);

                    } else {

                        ImageUrlHelper.loadImage(
                                imageLoader,
                                networkImageView,
                                url);
                    }

                    bduImgLayout.setVisibility(View.VISIBLE);

                    if (txtProviderName != null) {

                        txtProviderName.setVisibility(View.GONE);
                    }

                    if (marginRight != null) {

                        marginRight.setVisibility(View.GONE);
                    }

                } else {

                    if (txtProviderName != null) {

                        txtProviderName.setText(bduName);
                        txtProviderName.setVisibility(View.VISIBLE);
                    }

                    if (marginRight != null) {

                        marginRight.setVisibility(View.VISIBLE);
                    }

                    bduImgLayout.setVisibility(View.GONE);
                }

                // With MVPD enabled, the title shows the logged-in text. Without MVPD, the
                // provider icon is hidden instead, and the title text is left as it was.
                if (AppContext.getInstance().isMvpdEnabled()) {
                    tvBduTitle.setText(AppResources.StringRes.logged_in);
                }
                else {
                    bduIconView.setVisibility(View.GONE);
                }
            } else {

                bduImgLayout.setVisibility(View.GONE);

                // With MVPD enabled, the title is shown with the login/logout prompt. Without
                // MVPD, the provider icon is shown in its place.
                if (AppContext.getInstance().isMvpdEnabled()) {
                    tvBduTitle.setVisibility(View.VISIBLE);
                    tvBduTitle.setText(AppResources.StringRes.settings_login_logout);
                }
                else {
                    bduIconView.setVisibility(View.VISIBLE);
                }
                if (marginRight != null) {

                    marginRight.setVisibility(View.VISIBLE);
                }
                if (txtProviderName != null) {

                    txtProviderName.setVisibility(View.GONE);
                }
                if (isAuthorized()) {

                    AppLogger.logDebug("BDUHelper", "Logged In but not Authorized the message should be shown in lib");
                }
            }

            // The listener replaces any earlier one on the view, so binding the same view again
            // does not stack handlers.
            view.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    if (isLoggedIn()) {
                        LogoutDialogFactory.createLogoutDialog(activity).show();
                    } else {
                        // Disabling the view during the 2000 ms window ignores repeated taps while
                        // refreshAuthorization is starting. A new Handler() binds to the looper of
                        // the thread that handles the click, which is the main thread for view
                        // clicks.
                        view.setEnabled(false);
                        AuthDelegate.refreshAuthorization();

                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                view.setEnabled(true);
                            }
                        }, 2000L);
                    }
                }
            });
        }
    }

    private static boolean isAuthorized() {

        // Returns false when no auth interface is registered, and otherwise returns its
        // isAuthorized result.
        return AppContext.getInstance().getAuthInterface() != null ? AppContext.getInstance().getAuthInterface().isAuthorized() : false;
    }

    private static boolean isLoggedIn() {

        // Logged in here means an auth interface exists and reports itself authorized.
        return AppContext.getInstance().getAuthInterface() != null && AppContext.getInstance().getAuthInterface().isAuthorized();
    }
}
