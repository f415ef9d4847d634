/*
 * Collects a stakeholder's name, organization and identity plus a drawn signature, and hands them
 * back to the caller as a StakeHolderConfirmation extra with RESULT_OK. The sign button opens the
 * signature pad in landscape, directly or after the storage permission is granted. Done shrinks
 * the drawing, writes it as a JPEG into an app-private directory and stores the path in
 * signImagePath. validateButtons and onPrepareOptionsMenu share one rule: confirm is enabled only
 * when both the name and signImagePath are non-empty. signImagePath is carried across recreation
 * through the instance state bundle.
 */
package dk.eg.alystra.cr.views.activities;

import android.Manifest;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.google.android.material.snackbar.Snackbar;
import com.kaopiz.kprogresshud.KProgressHUD;

import dk.eg.alystra.cr.R;
import dk.eg.alystra.cr.models.StakeHolderConfirmation;
import dk.eg.alystra.cr.utils.SignatureView;
import dk.eg.alystra.cr.utils.Utils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Random;

public class StakeholderConfirmationActivity extends AppCompatActivity {
    /**
     * Request code sent with the storage permission request and matched in
     * onRequestPermissionsResult.
     */
    public static final int PERMISSION_WRITE_REQUEST_CODE = 101;
    private static final int REQUEST_PERMISSION_LOCATION = 701;
    //views
    @BindView(R.id.image)
    ImageView image;

    @BindView(R.id.stakeholder_et_name)
    EditText et_name;

    @BindView(R.id.stakeholder_et_organization)
    EditText et_organization;

    @BindView(R.id.stakeholder_et_identity)
    EditText et_identity;

    @BindView(R.id.btnSign)
    Button btnSign;

    @BindView(R.id.signatureLayout)
    LinearLayout signatureLayout;

    @BindView(R.id.signatureView)
    SignatureView signatureView;

    @BindView(R.id.signatureClear)
    Button signatureClear;

    @BindView(R.id.signatureDone)
    Button signatureDone;


    /**
     * Absolute path of the last saved signature JPEG. It is null until a save succeeds, gates the
     * confirm item, and is returned unchanged in the result.
     */
    String signImagePath;

    /**
     * Set in onCreateOptionsMenu. It is null before that, which validateButtons checks for.
     */
    Menu menu;
    KProgressHUD hud;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        Log.v("oriZZ", "create. ori = " + getRequestedOrientation());
        // Still null here even when the activity is recreated, because onRestoreInstanceState runs
        // after onCreate.
        Log.v("oriZZ", "create. signImagePath = " + signImagePath);


        super.onCreate(savedInstanceState);
        Utils.updateDefaultLanguage(getBaseContext());
        setContentView(R.layout.activity_stakeholder_confirmation);
        Toolbar toolbar = (Toolbar) findViewById(R.id.stakeholderCofirmation_toolbar);
        setSupportActionBar(toolbar);
        toolbar.setNavigationIcon(R.drawable.ic_arrow_back_white_24dp);
        // Must follow setContentView so the bound ids exist in the inflated layout, and must
        // precede the listener setup below, which uses the bound fields.
        ButterKnife.bind(this);
        setTitle(getString(R.string.stakeholder_button));
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = getWindow();
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(ContextCompat.getColor(this, R.color.colorPrimaryDark));
        }
        // Each edit of the name re-evaluates the sign button and the confirm item.
        et_name.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                validateButtons();
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        btnSign.setOnClickListener(v -> {
            Utils.hideKeyboard(StakeholderConfirmationActivity.this, btnSign);
            // Before Android 13 saving needs WRITE_EXTERNAL_STORAGE. When it is missing, the pad
            // opens from onRequestPermissionsResult instead of here. From 13 on that permission is
            // never granted, and the private file needs none.
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.TIRAMISU && ContextCompat.checkSelfPermission(StakeholderConfirmationActivity.this,
                    Manifest.permission.WRITE_EXTERNAL_STORAGE)
                    != PackageManager.PERMISSION_GRANTED) {
                ActivityCompat.requestPermissions(StakeholderConfirmationActivity.this,
                        new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                        PERMISSION_WRITE_REQUEST_CODE);

            } else {
                // Requesting landscape can recreate the activity. The recreated instance reopens
                // the pad through the orientation check at the end of onCreate.
                signatureLayout.setVisibility(View.VISIBLE);
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
            }

        });

        signatureClear.setOnClickListener(v -> {
            signatureView.clear();
        });

        signatureDone.setOnClickListener(v -> {
            saveSignature();
            // Releases the landscape lock once the signature is saved, so the screen can rotate
            // freely again.
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED);
        });

        // Sets the starting state. With an empty name the sign button starts disabled, and the
        // menu part is skipped because the menu does not exist yet.
        validateButtons();

        // signing happens in landscape, so reopen the signature pad after a rotation
        if (getRequestedOrientation() == ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE) {
            signatureLayout.setVisibility(View.VISIBLE);
        }
    }


    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        // Only the storage request is handled. Any other code falls through with no action.
        switch (requestCode) {
            case PERMISSION_WRITE_REQUEST_CODE: {

                // If request is cancelled, the result arrays are empty.
                if (grantResults.length > 0
                        && grantResults[0] == PackageManager.PERMISSION_GRANTED) {

                    // On a grant, opens the pad the same way the sign button does when the
                    // permission is already held.
                    signatureLayout.setVisibility(View.VISIBLE);
                    setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);

                } else {
                    // A denial, or a cancelled request with empty arrays, offers a snackbar that
                    // leads to the app's settings page.
                    askForChangingPermission();
                }
                return;
            }
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        this.menu = menu;

        getMenuInflater().inflate(R.menu.menu_stakeholder_confirmation, menu);
        return true;
    }

    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        // Runs each time the menu is prepared, so the icon tint and enabled state match the
        // current name and signature.
        Drawable cancelItem = menu.findItem(R.id.action_confirm).getIcon();
        if (cancelItem != null) {
            // mutate() gives this drawable its own state, so the colour filter does not spread to
            // other users of the same icon resource.
            cancelItem.mutate();
            cancelItem.setColorFilter(getResources().getColor(signImagePath != null && signImagePath.length() > 0 &&
                    et_name.getText().toString().length() > 0 ? R.color.white : R.color.light_gray), PorterDuff.Mode.SRC_ATOP);
        }
        // Same condition as in validateButtons. Both need a non-empty name and a saved signature
        // path.
        menu.findItem(R.id.action_confirm).setEnabled(signImagePath != null && signImagePath.length() > 0 &&
                et_name.getText().toString().length() > 0);
        return super.onPrepareOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            // The toolbar arrow acts like the system back button and returns no result.
            super.onBackPressed();
        } else if (item.getItemId() == R.id.action_confirm) {
            Intent intent = new Intent();
            // Blank fields are sent as null rather than as empty strings. For example, an empty
            // organization field gives null in the second argument.
            intent.putExtra("stakeholderConfirmation", new StakeHolderConfirmation(et_name.getText() != null && et_name.getText().length() > 0 ? et_name.getText().toString() : null,
                    et_organization.getText() != null && et_organization.getText().length() > 0 ? et_organization.getText().toString() : null,
                    et_identity.getText() != null && et_identity.getText().length() > 0 ? et_identity.getText().toString() : null,
                    signImagePath));
            setResult(RESULT_OK, intent);
            finish();
        }

        // Reached after finish() as well, so the return value comes from the superclass in every
        // branch.
        return super.onOptionsItemSelected(item);
    }

    public void validateButtons() {
        // The signature can only be started once a name has been typed.
        btnSign.setEnabled(et_name.getText().toString().length() > 0);

        if (menu != null) {
            menu.findItem(R.id.action_confirm).setEnabled(signImagePath != null && signImagePath.length() > 0 &&
                    et_name.getText().toString().length() > 0);
            //change icon color
            Drawable cancelItem = menu.findItem(R.id.action_confirm).getIcon();
            if (cancelItem != null) {
                cancelItem.mutate();
                cancelItem.setColorFilter(getResources().getColor(signImagePath != null && signImagePath.length() > 0 &&
                        et_name.getText().toString().length() > 0 ? R.color.white : R.color.light_gray), PorterDuff.Mode.SRC_ATOP);
            }
        }
    }

    /**
     * Produces the saved JPEG: it scales the pad's drawing cache, writes it to a private file, and
     * then closes the pad.
     */
    public void saveSignature() {
        Bitmap originalBitmap = signatureView.getDrawingCache();

        // Width is capped at 800 pixels. For a wide 1920x1080 drawing, destWidth is 800 and
        // destHeight is 1080*800/1920 = 450.
        int destWidth = 800;
        int destHeight;
        if (originalBitmap.getWidth() < 800) {
            destWidth = originalBitmap.getWidth();
        }


        if (originalBitmap.getWidth() > originalBitmap.getHeight()) {
            destHeight = originalBitmap.getHeight() * destWidth / originalBitmap.getWidth();
        } else {
            // Tall or square drawings: the capped width becomes the height and the width is scaled
            // down. For 600x1000, the height is 600 and the width is 600*600/1000 = 360, with
            // integer division truncating.
            destHeight = destWidth;
            destWidth = originalBitmap.getWidth() * destHeight / originalBitmap.getHeight();
        }

        Bitmap resizedBitmap = Bitmap.createScaledBitmap(
                originalBitmap, destWidth, destHeight, true);


        // createScaledBitmap may return the source bitmap when the size is unchanged. The original
        // is recycled only when it is a separate object, since resizedBitmap is recycled below.
        if (originalBitmap != resizedBitmap) {
            originalBitmap.recycle();
        }

        // nextInt(9001) yields 0 to 9000, so the file name runs from 1000 to 10000.
        String id = Integer.toString(new Random().nextInt(9001) + 1000);
        ContextWrapper cw = new ContextWrapper(getApplicationContext());
        // getDir returns the named app-private directory, creating it if needed.
        File directory = cw.getDir("imageDir", Context.MODE_PRIVATE);
        File mypath = new File(directory, id + ".jpg");

        // If a file with the drawn name already exists, nothing is written, signImagePath keeps
        // its old value and the pad still closes.
        if (!mypath.exists()) {
            FileOutputStream fos = null;
            try {
                fos = new FileOutputStream(mypath);
                // Use the compress method on the BitMap object to write image to the OutputStream
                resizedBitmap.compress(Bitmap.CompressFormat.JPEG, 100, fos);
                fos.flush();
                fos.close();
                Log.e("StakeholderConfirmation", "PATH: " + mypath.toString());
                // The path is assigned only after the JPEG has been fully written. On an
                // IOException it keeps its previous value.
                signImagePath = mypath.toString();
                Glide.with(this)
                        .load("file:///" + signImagePath)
                        .into(image);

                // Re-run now that signImagePath is set, so the confirm item can become enabled.
                validateButtons();
            } catch (IOException e) {
                e.printStackTrace();
            } finally {
                if (fos != null) {
                    try {
                        fos.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }
        }
        // Safe to release here because Glide loads the image from the file, not from this bitmap.
        resizedBitmap.recycle();
        // The pad closes whether or not the save succeeded.
        signatureLayout.setVisibility(View.GONE);
    }


    public void askForChangingPermission() {
        // The snackbar is anchored to the sign button's view hierarchy. Its action sends the user
        // to the settings page.
        Snackbar.make(btnSign, "Alystra doesn't have permission to save data",
                Snackbar.LENGTH_LONG)
                .setAction("Change Permission", new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        openChangePermission();
                    }
                })
                .show();
    }

    /**
     * Opens the system details screen for this app, addressed by a package: URI, where the user
     * can grant the permission by hand.
     */
    public void openChangePermission() {
        Intent intent = new Intent();
        intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
        Uri uri = Uri.fromParts("package", getPackageName(), null);
        intent.setData(uri);
        startActivity(intent);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);

        // The key is written only for a saved path. A missing key reads back as null on restore.
        if (signImagePath != null) {
            outState.putString("signImagePath", signImagePath);
        }
    }

    @Override
    public void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);

        // Runs after onCreate, so this replaces the null the field starts with.
        signImagePath = savedInstanceState.getString("signImagePath");

        if (signImagePath != null) {
            // The preview is shown only when a path was restored; otherwise the image view is
            // hidden.
            image.setVisibility(View.VISIBLE);
            Glide.with(this)
                    .load("file:///" + signImagePath)
                    .into(image);
        } else {
            image.setVisibility(View.GONE);
        }
    }

}
