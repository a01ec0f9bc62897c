package com.galmerix.vukasocial.utils;

import androidx.core.content.FileProvider;

/** FileProvider for the second authority (".provider"): the manifest may name a provider class only once. */
public class ImageFileProvider extends FileProvider {
}
