/*
 * Subclasses the support-library FileProvider with an empty body, giving this app its own provider
 * class.
 */
package com.ralvebex.tech.utils;

import android.support.v4.content.FileProvider;

public class BuglyFileProvider extends FileProvider {
}
