/*
 * Downloads one document by its oid and shows it. onCreate shows a progress bar and queues a
 * GetDocumentRequest. On success, the Base64 file content is decoded and first tried as a bitmap,
 * which is shown in place. Otherwise openInOtherApp writes it to a cache file and opens it with an
 * ACTION_VIEW intent. The empty state appears when the request fails, when there is no content, or
 * when handing the file on fails.
 */
package dk.eg.alystra.cr.views.activities;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.util.Base64;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.FileProvider;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

import dk.eg.alystra.cr.R;
import dk.eg.alystra.cr.utils.Utils;
import dk.eg.alystra.cr.volley.base.RequestManager;
import dk.eg.alystra.cr.volley.requests.GetDocumentRequest;

/**
 * Fetches the document "documentOid" and shows it. An image is shown here; any other file
 * ("documentMimeType", e.g. PDF) is handed to an app that can view it.
 */
public class DocumentDetailsActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Utils.updateDefaultLanguage(getBaseContext());
        setContentView(R.layout.activity_document_details);
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        toolbar.setNavigationIcon(R.drawable.ic_arrow_back_white_24dp);
        setTitle(getString(R.string.CO_indicationOfDocuments));

        // Without the extra, oid 0 is requested.
        long documentOid = getIntent().getLongExtra("documentOid", 0);
        String mimeType = getIntent().getStringExtra("documentMimeType");
        View progressBar = findViewById(R.id.progressBar);
        TextView emptyState = findViewById(R.id.txtEmptyState);
        progressBar.setVisibility(View.VISIBLE);
        RequestManager.Companion.getInstance().addToRequestQueue(new GetDocumentRequest(documentOid, response -> {
            progressBar.setVisibility(View.GONE);
            byte[] content = response.getFileContent() == null ? null : Base64.decode(response.getFileContent(), Base64.DEFAULT);
            // decodeByteArray gives null for bytes that are not a supported image, and that null
            // is what sends a PDF or other file to the other-app path.
            Bitmap bitmap = content == null ? null : BitmapFactory.decodeByteArray(content, 0, content.length);
            if (bitmap != null) {
                ((ImageView) findViewById(R.id.documentDetails_iv_image)).setImageBitmap(bitmap);
            } else if (content == null || !openInOtherApp(documentOid, mimeType, content)) {
                emptyState.setVisibility(View.VISIBLE);
            }
        }, error -> {
            progressBar.setVisibility(View.GONE);
            emptyState.setVisibility(View.VISIBLE);
        }));
    }

    private boolean openInOtherApp(long documentOid, String mimeType, byte[] content) {
        File directory = new File(getCacheDir(), "documents");
        // mkdirs returns false when the directory already exists, and its result is ignored. A
        // real failure surfaces as an IOException when the stream opens.
        directory.mkdirs();
        File file = new File(directory, documentOid + "." + (mimeType == null ? "bin" : mimeType.toLowerCase()));
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(content);
            // The authority must match a FileProvider declared in the manifest whose paths cover
            // the cache directory, or getUriForFile throws IllegalArgumentException.
            Uri uri = FileProvider.getUriForFile(this, getPackageName() + ".fileprovider", file);
            // The read-grant flag lets the receiving app open the content URI without storage
            // permission of its own.
            startActivity(new Intent(Intent.ACTION_VIEW).setData(uri).addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION));
            return true;
        } catch (IOException | ActivityNotFoundException e) {
            e.printStackTrace();
            return false;
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            super.onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
