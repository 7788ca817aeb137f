/*
 * Shows an alert dialog whose title, body and both button labels come from string extras of the
 * given Intent. Pressing the positive button passes the Intent's "call_to_action_link" extra to
 * the caller's handler, while the negative button has no listener and only closes the dialog.
 */
package app.ui;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;

import androidx.appcompat.app.AlertDialog;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

public final class ActionDialog {
   // Passes the call-to-action link, if any, to the handler.
   private static final void handleCallToAction(Intent intent, Function1 handler, DialogInterface dialog, int which) {
      String link = intent.getStringExtra("call_to_action_link");
      // Without a link extra the handler is never called, so the positive press only closes the
      // dialog.
      if (link != null) {
         handler.invoke(link);
      }

   }

   public final void showDialog(Context context, Intent intent, Function1<? super String, Unit> handler) {
      (new AlertDialog.Builder(context)).setTitle(intent.getStringExtra("title")).setMessage(intent.getStringExtra("body")).setPositiveButton(intent.getStringExtra("call_to_action"), (dialog, which) -> {
         handleCallToAction(intent, handler, dialog, which);
      }).setNegativeButton(intent.getStringExtra("dismiss_action"), null).create().show();
   }
}
