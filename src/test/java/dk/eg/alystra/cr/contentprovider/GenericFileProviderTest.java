/*
 * Checks that the FileProvider declared for the package exposes a file in the cache's documents
 * folder, using an authority made of the package name plus ".fileprovider". The URI, the MIME type
 * and the size come back through the app's ContentResolver, as another app would see them.
 */
package dk.eg.alystra.cr.contentprovider;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.OpenableColumns;

import androidx.core.content.FileProvider;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import dk.eg.alystra.cr.Host;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class GenericFileProviderTest {

    /** The manifest's provider hands a file of the app's documents folder to another app by a content URI. */
    @Test
    public void documentsFolderIsShared() throws Exception {
        Context context = Host.start();
        File file = new File(new File(context.getCacheDir(), "documents"), "42.pdf");
        file.getParentFile().mkdirs();
        // Four ASCII bytes, so the SIZE column queried below must read 4.
        Files.write(file.toPath(), "%PDF".getBytes(StandardCharsets.US_ASCII));

        Uri uri = FileProvider.getUriForFile(context, context.getPackageName() + ".fileprovider", file);

        assertEquals("content://dk.eg.alystra.cr.fileprovider/documents/42.pdf", uri.toString());
        // The provider derives the type from the ".pdf" extension.
        assertEquals("application/pdf", context.getContentResolver().getType(uri));
        try (Cursor cursor = context.getContentResolver().query(uri, new String[]{OpenableColumns.SIZE}, null, null, null)) {
            // The cursor holds one row with the single requested column, so column 0 is the size.
            cursor.moveToFirst();
            assertEquals(4, cursor.getLong(0));
        }
    }
}
