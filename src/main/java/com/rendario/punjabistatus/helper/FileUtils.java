/*
 * Declares an empty helper class with no fields or methods.
 */
package com.rendario.punjabistatus.helper;

public class FileUtils {
}
