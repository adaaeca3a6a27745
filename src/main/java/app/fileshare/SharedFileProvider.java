/*
 * Declares an empty subclass, so all file-sharing behavior comes from androidx FileProvider.
 */
package app.fileshare;

import androidx.core.content.FileProvider;

public final class SharedFileProvider extends FileProvider {}
