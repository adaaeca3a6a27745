/*
 * Supplies a list of Sample items on request.
 */
package app.splash;

import java.util.List;

public interface ListSource {

  List<Sample> getItems();
}
