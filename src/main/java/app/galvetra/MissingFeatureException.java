package app.galvetra;

import app.gmscommon.ApiFeature;

public final class MissingFeatureException extends UnsupportedOperationException {
   private final ApiFeature feature;

   public MissingFeatureException(ApiFeature feature) {
      this.feature = feature;
   }

   @Override
   public String getMessage() {
      // A null feature still gives a message, "Missing null".
      String featureText = String.valueOf(this.feature);
      return "Missing ".concat(featureText);
   }
}
