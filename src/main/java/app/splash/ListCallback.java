/*
 * Receives a list of bids once it is ready, typed only with a wildcard.
 */
package app.splash;

import java.util.List;

public interface ListCallback {

  void onListReady(List<?> bids);
}
