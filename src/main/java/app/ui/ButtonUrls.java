/*
 * Sets a button's click to open WebActivity with the given url in its "url" extra, started from
 * the button's own context. When asked, it also finishes the activity hosting the button.
 */
package app.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.Button;

import com.dalverix.typerks.web.activity.WebActivity;

public final class ButtonUrls {
   public static final void setUrl(Button button, String url, boolean finishActivity) {
      button.setOnClickListener((view) -> {
         openWebActivity(button, url, finishActivity, view);
      });
   }

   // Opens the url in WebActivity, optionally finishing the hosting activity.
   private static final void openWebActivity(Button button, String url, boolean finishActivity, View view) {
      Context context = button.getContext();
      Activity activity;
      // Only an Activity can be finished, so any other context, such as an application context,
      // makes the click do nothing at all.
      if (context instanceof Activity) {
         activity = (Activity)context;
      } else {
         activity = null;
      }

      if (activity != null) {
         Intent intent = new Intent(activity, WebActivity.class);
         intent.putExtra("url", url);
         button.getContext().startActivity(intent);
         // Finishing after startActivity replaces the current screen with the web page, so going
         // back skips it.
         if (finishActivity) {
            activity.finish();
         }

      }
   }
}
