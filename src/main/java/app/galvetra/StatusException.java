/*
 * Checked exception carrying a Status, whose message is fixed at construction from the status code
 * and text.
 */
package app.galvetra;

import com.google.android.gms.common.api.Status;

public class StatusException extends Exception {
   @Deprecated
   protected final Status status;

   public StatusException(Status status) {
      super(buildMessage(status));
      this.status = status;
   }

   // Formats the status code and message as "code: message".
   private static String buildMessage(Status status) {
      int statusCode = status.getStatusCode();
      String message;
      if (status.getStatusMessage() != null) {
         message = status.getStatusMessage();
      } else {
         // With no status message, a code of 8 gives the text "8: ".
         message = "";
      }

      return statusCode + ": " + message;
   }

   public Status getStatus() {
      return this.status;
   }
}
