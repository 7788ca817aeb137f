/*
 * Deprecated abstract base with two deprecated interfaces that extend the connection callback and
 * failure listener types without adding methods.
 */
package app.galvetra;

import java.util.Collections;
import java.util.Set;
import java.util.WeakHashMap;

import javax.annotation.concurrent.GuardedBy;

import com.google.android.gms.common.api.internal.ConnectionCallbacks;
import com.google.android.gms.common.api.internal.OnConnectionFailedListener;

@Deprecated
public abstract class GoogleApi {
   @GuardedBy("sAllClients")
   private static final Set<GoogleApi> allClients = Collections.newSetFromMap(new WeakHashMap<>());

   @Deprecated
   public interface ConnectedCallbacks extends ConnectionCallbacks {
   }

   @Deprecated
   public interface FailedCallbacks extends OnConnectionFailedListener {
   }
}
