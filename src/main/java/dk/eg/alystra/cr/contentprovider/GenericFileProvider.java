package dk.eg.alystra.cr.contentprovider;

import androidx.core.content.FileProvider;

/**
 * This is a generic FileProvider, only used to provide sharable files.
 */
public class GenericFileProvider extends FileProvider {
}
