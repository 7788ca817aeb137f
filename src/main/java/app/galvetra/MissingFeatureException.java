/*
 * Unchecked exception naming an unsupported Feature, with the message "Missing " followed by that
 * feature.
 */
package app.galvetra;

import com.google.android.gms.common.Feature;

public final class MissingFeatureException extends UnsupportedOperationException {
   private final Feature feature;

   public MissingFeatureException(Feature feature) {
      this.feature = feature;
   }

   @Override
   public String getMessage() {
      return "Missing " + this.feature;
   }
}
