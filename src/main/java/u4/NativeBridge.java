package u4;

import com.google.android.gms.tasks.Task;

/**
 * A small abstraction over a native bridge.
 */
public interface NativeBridge {

  /**
   * Sends a payload.
   *
   * @param action
   * The action to send
   *
   * @param payload
   * The payload to send
   */
  void sendPayload(String action, String payload);

  /**
   * Observes the events received.
   */
  Task<String> observeEvents();

  /**
   * Gets the token.
   *
   * @return
   * The token.
   */
  String getToken();

  /**
   * Adds a listener to this object
   *
   * @param listener
   * The listener.
   */
  void addListener(Listener listener);

  /**
   * Listener for this bridge.
   */
  interface Listener {
  }
}
