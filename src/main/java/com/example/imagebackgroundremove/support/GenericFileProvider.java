/*
 * Subclasses FileProvider without changes, giving it its own class name.
 */
package com.example.imagebackgroundremove.support;

import androidx.core.content.FileProvider;

public class GenericFileProvider extends FileProvider {
}
