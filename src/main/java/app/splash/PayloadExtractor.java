/*
 * Reads named strings and string lists out of an untyped subject, while getTargetType gives the
 * class such subjects are expected to have.
 */
package app.splash;

import java.util.List;

public interface PayloadExtractor {

  String getName(Object subject);

  String getKey(Object subject);

  String getValue(Object subject);

  String getSummary(Object subject);

  List<String> getTags(Object subject);

  List<String> getLabels(Object subject);

  List<String> getAliases(Object subject);

  /** Returns the class for this payload. */
  Class<?> getTargetType();
}
