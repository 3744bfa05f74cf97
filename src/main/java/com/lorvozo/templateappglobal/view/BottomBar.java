/*
 * Provides a bottom bar layout and a per-activity controller that finds, wires and shows or hides
 * it. Each controller call goes through findBottomBar, which looks the bar up by id in the
 * activity and sets up its click handling and bdu binding once per bar instance. The shared
 * initialized flag on the bar is what keeps that setup from repeating. Scroll events passed to
 * onScrollEvent show the bar when the finger moves down and hide it when it moves up, once the
 * move passes a small distance threshold.
 */
package com.lorvozo.templateappglobal.view;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;

import com.lorvozo.templateappglobal.R;
import com.lorvozo.templateappglobal.navigation.BduHelper;
import com.lorvozo.templateappglobal.navigation.EpisodeHelper;

public class BottomBar extends LinearLayout {

   /**
    * Set by BottomBarController.findBottomBar on the first lookup, so the listener and bdu binding
    * are attached only once per bar instance.
    */
   private boolean initialized = false;

   public BottomBar(Context context) {
      super(context);
   }

   public BottomBar(Context context, AttributeSet attrs) {
      super(context, attrs);
   }

   public BottomBar(Context context, AttributeSet attrs, int defStyle) {
      super(context, attrs, defStyle);
   }
   
   /**
    * Uses GONE rather than INVISIBLE, so a hidden bar takes no space in the layout.
    */
   public void setShown(boolean show) {
      if (show) {
         setVisibility(View.VISIBLE);
      } else {
         setVisibility(View.GONE);
      }
   }
   
   public static class BottomBarController {

      /**
       * Last y seen by onScrollEvent; the starting -1 is replaced by the first event passed in.
       */
      private float lastTouchY = -1;
      private Activity activity;

      public BottomBarController(Activity activity) {
         this.activity = activity;
      }

      /**
       * Returns null when the activity layout has no bottom_bar, and every caller checks for that.
       * On later calls the setup inside is skipped and the bar is just returned.
       */
      public BottomBar findBottomBar() {
         final BottomBar bar = (BottomBar) activity.findViewById(R.id.bottom_bar);
         if (bar != null && !bar.initialized) {
            bar.initialized = true;
            final View liveTvView = bar.findViewById(R.id.live_tv);
            liveTvView.setOnClickListener(new OnClickListener() {

               @Override
               public void onClick(View v) {
                  // The button stays disabled for 2000 ms, so further taps in that window produce
                  // no clicks and no repeat network-state handling.
                  liveTvView.setEnabled(false);
                  EpisodeHelper.handleNetworkState(activity, null, true);
                  // The Handler is created on the thread running onClick, so the re-enable runs on
                  // that thread's looper after the delay.
                  new Handler().postDelayed(new Runnable() {
                     @Override
                     public void run() {
                        liveTvView.setEnabled(true);
                     }
                  }, 2000);
               }
            });
            attachToActivity(bar.findViewById(R.id.bdu_container), activity);
         }
         return bar;
      }

      private static void attachToActivity(View view, Activity activity) {
         BduHelper.bindBduView(view, activity);
      }

      /**
       * The threshold is measured between consecutive events, not from where the gesture began. At
       * a density of 2 the 5 dip threshold is 10 px, so a move from y=300 to y=315 shows the bar,
       * and a move from 300 to 285 hides it.
       */
      public void onScrollEvent(MotionEvent ev) {
         BottomBar bar = findBottomBar();
         if (bar != null) {
            if (ev.getAction() == MotionEvent.ACTION_MOVE) {
               // if we move at least n dip and in a particular direction we
               // show or hide.
               float px = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 5, activity.getResources().getDisplayMetrics());
               if (Math.abs(lastTouchY - ev.getY()) > px) {
                  if (ev.getY() > lastTouchY) {
                     bar.setVisibility(View.VISIBLE);
                  } else {
                     bar.setVisibility(View.GONE);
                  }
               }
            }
            // Updated for every action, including ACTION_DOWN, so the first move of a gesture is
            // compared against the touch-down position.
            lastTouchY = ev.getY();
         }
      }

      public void showBar() {
         BottomBar bar = findBottomBar();
         if (bar != null) {
            bar.setShown(true);
         }
      }
      
      /**
       * Unlike findBottomBar's one-time setup, this binds the bdu container again on every call.
       */
      public void attachBduContainer() {
         BottomBar bar = findBottomBar();
         if (bar != null) {
            attachToActivity(bar.findViewById(R.id.bdu_container), activity);
         }
      }
      
   }
   

}
