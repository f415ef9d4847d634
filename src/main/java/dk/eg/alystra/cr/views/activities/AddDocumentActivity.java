/*
 * Lets a user attach one photo, taken with the camera or picked from the device, or one PDF to the
 * transport order passed in the launching intent, and upload it with a document type, identity,
 * description and document date. Photos arrive through the picker callbacks and updatePhoto, and
 * PDFs through the SELECT_PDF_CODE branch of onActivityResult. Both paths set the selection fields
 * and the imageSelected/fileSelected flags, then call updateUIAfterFileSelected, which enables
 * submit only when one flag is set. submit encodes the chosen content, and sendDocument queues an
 * AddDocumentRequest on the RequestManager singleton; on success the activity finishes with
 * RESULT_OK and the transport order oid. onCreate must set transportOrder and
 * mobileAppConfiguration before any handler runs, since every later step reads them.
 */
package dk.eg.alystra.cr.views.activities;

import android.Manifest;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.TimePickerDialog;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.provider.Settings;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.afollestad.assent.Assent;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.kaopiz.kprogresshud.KProgressHUD;
import com.kbeanie.multipicker.api.CameraImagePicker;
import com.kbeanie.multipicker.api.ImagePicker;
import com.kbeanie.multipicker.api.Picker;
import com.kbeanie.multipicker.api.callbacks.ImagePickerCallback;
import com.kbeanie.multipicker.api.entity.ChosenImage;

import dk.eg.alystra.cr.R;
import dk.eg.alystra.cr.controllers.JsonPersistentController;
import dk.eg.alystra.cr.models.DocumentType;
import dk.eg.alystra.cr.models.ErrorType;
import dk.eg.alystra.cr.models.TransportOrder;
import dk.eg.alystra.cr.models.configuration.MobileAppConfiguration;
import dk.eg.alystra.cr.utils.Utils;
import dk.eg.alystra.cr.utils.ViewUtil;
import dk.eg.alystra.cr.volley.base.RequestManager;
import dk.eg.alystra.cr.volley.base.VolleyErrorUtil;
import dk.eg.alystra.cr.volley.requests.AddDocumentRequest;
import dk.eg.alystra.cr.models.MessageType;

import java.util.Calendar;
import java.util.List;

/**
 * Implements ImagePickerCallback so that both the gallery picker and the camera picker deliver
 * their results to onImagesChosen and onError on this instance.
 */
public class AddDocumentActivity extends AppCompatActivity implements ImagePickerCallback {

    private static final String TAG = "PhotoDocuments";

    /**
     * The views below are injected by ButterKnife.bind in onCreate, so they are null until that
     * call and must not be touched earlier.
     */
    @BindView(R.id.addDocument_iv_attachFile)
    ImageView addDocument_iv_attachFile;

    @BindView(R.id.addDocument_tv_relation)
    TextView addDocument_tv_relation;

    @BindView(R.id.addDocument_s_documentType)
    Spinner addDocument_s_documentType;

    @BindView(R.id.addDocument_iv_takePhoto)
    ImageView addDocument_iv_takePhoto;

    @BindView(R.id.addDocument_iv_imagePreview)
    ImageView addDocument_iv_imagePreview;

    @BindView(R.id.addDocument_et_identity)
    EditText addDocument_et_identity;

    @BindView(R.id.addDocument_et_description)
    EditText addDocument_et_description;

    @BindView(R.id.addDocument_iv_selectImage)
    ImageView addDocument_iv_selectImage;

    @BindView(R.id.addDocument_b_submit)
    Button addDocument_b_submit;

    @BindView(R.id.addDocument_ll_dateTime)
    LinearLayout addDocument_ll_dateTime;


    @BindView(R.id.addDocument_tv_dateTimeText)
    TextView addDocument_tv_dateTimeText;

    @BindView(R.id.addDocument_tv_filePreview)
    TextView addDocument_tv_filePreview;


    @BindView(R.id.addDocument_ll_progressFade)
    LinearLayout addDocument_ll_progressFade;


    /**
     * Kept as fields so onActivityResult can hand the returned intent to the picker that started
     * the request; after the activity is recreated they are null and get rebuilt there.
     */
    CameraImagePicker cameraImagePicker;
    ImagePicker imagePicker;
    /**
     * For photos this holds the image path that Glide loads both for the preview and again in
     * submit; for PDFs it holds the URI's path, while the upload reads selectedFileUri instead.
     */
    private String selectedFilePath = null;
    private Bitmap selectedBitmap = null;
    /**
     * Sent as the file name in the upload request and shown in the file preview text, which shows
     * empty text while this is null.
     */
    private String selectedFileName = null;
    private Uri selectedFileUri = null;
    /**
     * Each selection path sets these two flags as a pair, one true and the other false, so only
     * one kind of document is selected at a time; sendDocument derives the format string from
     * them.
     */
    private boolean imageSelected = false;
    private boolean fileSelected = false;
    /**
     * Request code that routes the document chooser's result to the PDF branch of
     * onActivityResult.
     */
    private static final int SELECT_PDF_CODE = 2345;
    /**
     * Stays null until the user picks a date; while null, sendDocument sends the upload time as
     * the chosen date.
     */
    private Calendar selectedDate = null;
    TransportOrder transportOrder;
    KProgressHUD hud;
    MobileAppConfiguration mobileAppConfiguration;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Tablets follow the device rotation and all other devices are held in portrait, based on
        // the isTablet resource value.
        setRequestedOrientation(getResources().getBoolean(R.bool.isTablet) ? ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED : ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        Utils.updateDefaultLanguage(getBaseContext());
        setContentView(R.layout.activity_add_document);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        toolbar.setNavigationIcon(R.drawable.ic_arrow_back_white_24dp);
        setTitle(getResources().getString(R.string.addDocument_button));

        // Colouring the status bar uses APIs added in Lollipop, so older versions keep the theme's
        // default bar.
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP) {
            Window window = getWindow();
            // clear FLAG_TRANSLUCENT_STATUS flag:
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            // add FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS flag to the window
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            // finally change the color
            window.setStatusBarColor(ContextCompat.getColor(this, R.color.colorPrimaryDark));
        }

        ButterKnife.bind(this);

        // Registers this activity with Assent so the permission requests in askPickPhotoPermission
        // and askTakePhotoPermission can deliver their results to it.
        Assent.setActivity(this, this);

        transportOrder = getIntent().getParcelableExtra("transportOrder");

        // Without a transport order there is nothing to attach the document to, and later steps
        // read it, so the activity closes before any view is filled.
        if (transportOrder == null) {
            finish();
            return;
        }

        addDocument_tv_relation.setText(String.format(getResources().getString(R.string.addDocument_transportOrderNumber), transportOrder.getTransportOrderIdentifier().getTransportOrderNumber()));

        mobileAppConfiguration = new JsonPersistentController().getMobileAppConfiguration(this);

        setupDocumentTypeSpinner();

        // Both flags are still false here, so this hides both previews and leaves submit disabled
        // until a photo or PDF is chosen.
        updateUIAfterFileSelected();

        // The label starts at the current time but selectedDate stays null, so the time actually
        // sent is taken from the clock at upload, not from this text.
        addDocument_tv_dateTimeText.setText(Utils.getDateAndTimeFromMiliSecondsByFormat(Calendar.getInstance().getTimeInMillis(), "yyyy-MM-dd HH:mm:ss"));

        addDocument_et_identity.addTextChangedListener(new TextWatcher() {
            // Besides letters and digits, only these four characters (dot, hyphen, underscore,
            // space) are accepted in the identity.
            private String signs = ".-_ ";

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // The before <= count guard limits the check to edits that insert text, and only
                // the character at position start is examined. Example: typing '#' after "AB"
                // gives start 2, before 0, count 1; '#' is rejected, the text is reset to "AB" and
                // the cursor set to 2. That setText re-enters this method with before 3 and count
                // 2, which the guard skips, so it does not loop.
                if (s.length() > 0 && before <= count) {
                    char c = s.charAt(start);
                    if (!Character.isLetterOrDigit(c) && !signs.contains("" + c)) {
                        //Delete the invalid character
                        addDocument_et_identity.setText(s.subSequence(0, start).toString() + s.subSequence(start + 1, s.length()));
                        addDocument_et_identity.setSelection(start);
                    }
                }
            }
        });
    }

    /**
     * The adapter shows the configuration's document type list in its stored order; sendDocument
     * indexes the same list by spinner position, so the two must stay in step.
     */
    private void setupDocumentTypeSpinner() {
        addDocument_s_documentType.setAdapter(new ArrayAdapter<DocumentType>(this, R.layout.spinner_item, mobileAppConfiguration.getBasicData().getDocumentTypes()));
        addDocument_s_documentType.setSelection(0);
    }


    /**
     * The toolbar's navigation icon reports android.R.id.home, which is routed through
     * onBackPressed so it gets the same confirmation dialog as the back key.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Handle item selection
        switch (item.getItemId()) {
            case android.R.id.home:
                onBackPressed();
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }

    @Override
    public void onBackPressed() {

        // dataEntered returns true in every case, so leaving always asks for confirmation, and
        // only the Yes button calls the superclass and closes the screen.
        if (dataEntered()) {
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setMessage(getResources().getString(R.string.back_out_warning));
            builder.setPositiveButton(R.string.yes, (dialog, which) -> {
                super.onBackPressed();
            });
            builder.setNegativeButton(R.string.no, (dialog, which) -> {
                dialog.dismiss();
                // Do nothing
            });
            builder.show();
        } else {
            super.onBackPressed();
        }

    }

    private boolean dataEntered() {
        return true;
    }


    /**
     * Storage permission decides the path: if granted, the gallery picker opens directly; if
     * permanently blocked, a snackbar appears on the icon's parent; otherwise the permission is
     * requested first.
     */
    @OnClick(R.id.addDocument_iv_selectImage)
    public void pickPhoto() {

        if (Utils.isPermissionGranted(AddDocumentActivity.this, this, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
            pickPhotoPostPermission();
        } else {
            if (Utils.isPermissionBlocked(AddDocumentActivity.this, this, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                Log.d(TAG, "Native: Location permission Blocked");
                ViewUtil.showSnakBarPermission(AddDocumentActivity.this, (View) addDocument_iv_selectImage.getParent(), getString(R.string.storage_permission_blocked), MessageType.WHITE_NOTICE);
            } else {
                askPickPhotoPermission();
            }
        }
    }

    /**
     * Same three-way decision as pickPhoto, driven by the camera permission and ending in
     * takePhotoPostPermission.
     */
    @OnClick(R.id.addDocument_iv_takePhoto)
    public void takePhoto() {

        if (Utils.isPermissionGranted(AddDocumentActivity.this, this, Manifest.permission.CAMERA)) {
            Log.d(TAG, "Native: Camera permission Granted");
            takePhotoPostPermission();
        } else {
            if (Utils.isPermissionBlocked(AddDocumentActivity.this, this, Manifest.permission.CAMERA)) {
                Log.d(TAG, "Native: Camera permission Blocked");
                ViewUtil.showSnakBarPermission(AddDocumentActivity.this, (View) addDocument_iv_takePhoto.getParent(), getString(R.string.camera_permission_blocked), MessageType.WHITE_NOTICE);
            } else {
                askTakePhotoPermission();
            }
        }
    }

    /**
     * Opens a system chooser for openable PDF content. Several files may be picked, but
     * onActivityResult keeps only one URI. If no app can handle the intent, a toast is shown and
     * the selection is unchanged.
     */
    @OnClick(R.id.addDocument_iv_attachFile)
    public void selectPdf() {


        Intent intent = new Intent();
        intent.setAction(Intent.ACTION_GET_CONTENT);
        intent.addCategory(Intent.CATEGORY_OPENABLE);

        intent.setType("application/pdf");

        intent.setFlags(4194304);

        intent.putExtra(Intent.EXTRA_ALLOW_MULTIPLE, true);
        try {
            startActivityForResult(Intent.createChooser(intent, "Select Your .pdf File"), SELECT_PDF_CODE);
        } catch (ActivityNotFoundException ex) {
            Toast.makeText(this, "Please Install a File Manager", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * A new picker is created on each attempt with this instance as its callback; exceptions while
     * starting it are only printed, leaving the current selection as it was.
     */
    public void pickPhotoPostPermission() {

        try {
            imagePicker = new ImagePicker(this);
            imagePicker.setImagePickerCallback(this);
            imagePicker.pickImage();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void takePhotoPostPermission() {

        try {
            cameraImagePicker = new CameraImagePicker(this);
            cameraImagePicker.setImagePickerCallback(this);
            cameraImagePicker.pickImage();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Only the first image is used; an empty list leaves the previous selection and UI untouched.
     */
    @Override
    public void onImagesChosen(List<ChosenImage> list) {
        if (list.size() > 0) {
            updatePhoto(list.get(0)); // Should have 1 image in the list
        }
    }

    /**
     * Picker errors are ignored, so the previous selection and UI stay as they were.
     */
    @Override
    public void onError(String s) {

    }

    /**
     * Records the picked image's path and display name, then lets Glide load it into the preview;
     * the selection flags change only inside readPreview, after the load has finished.
     */
    public void updatePhoto(ChosenImage chosenImage) {

        selectedFilePath = chosenImage.getOriginalPath();
        selectedFileName = chosenImage.getDisplayName();
        Log.e(TAG, "PATH: " + selectedFilePath);
        addDocument_iv_imagePreview.setVisibility(View.VISIBLE);

        // The bitmap is read from the preview once Glide has finished loading. If no drawable
        // has arrived, both flags keep their previous values, and the UI update still runs.
        Runnable readPreview = () -> {
            if (addDocument_iv_imagePreview.getDrawable() != null) {
                selectedBitmap = ((BitmapDrawable) addDocument_iv_imagePreview.getDrawable()).getBitmap();
                imageSelected = true;
                fileSelected = false;
            }
            updateUIAfterFileSelected();
        };
        Glide.with(this)
                .load(selectedFilePath)
                .listener(new RequestListener<Drawable>() {
                    @Override
                    public boolean onLoadFailed(GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                        // Posting defers readPreview until after Glide has placed the result in
                        // the view, so getDrawable sees the new image; returning false keeps
                        // Glide's default handling of the load.
                        addDocument_iv_imagePreview.post(readPreview);
                        return false;
                    }

                    @Override
                    public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                        addDocument_iv_imagePreview.post(readPreview);
                        return false;
                    }
                })
                .into(addDocument_iv_imagePreview);

    }

    /**
     * Submit is enabled and activated only when a photo or PDF is selected, and each preview is
     * shown only for its own kind, so choosing a PDF hides an earlier photo preview and vice
     * versa.
     */
    private void updateUIAfterFileSelected() {
        addDocument_b_submit.setEnabled(imageSelected || fileSelected);
        addDocument_b_submit.setActivated(imageSelected || fileSelected);

        addDocument_iv_imagePreview.setVisibility(imageSelected ? View.VISIBLE : View.GONE);
        addDocument_tv_filePreview.setVisibility(fileSelected ? View.VISIBLE : View.GONE);
        addDocument_tv_filePreview.setText(selectedFileName == null ? "" : selectedFileName);
    }


    /**
     * Requests storage permission through Assent; on grant it opens the gallery picker, while a
     * refusal is only logged and nothing opens.
     */
    public void askPickPhotoPermission() {
        if (!Assent.isPermissionGranted(Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
            Utils.setPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE);
            Assent.requestPermissions(result -> {
                if (result.allPermissionsGranted()) {
                    Log.d(TAG, "Permission granted");
                    pickPhotoPostPermission();
                } else {
                    Log.d(TAG, "Permission not granted");
                }
            }, 69, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        } else {
            Log.d(TAG, "Permission already granted");
            pickPhotoPostPermission();
        }
    }

    /**
     * Camera counterpart of askPickPhotoPermission: a grant opens the camera picker, a refusal is
     * only logged.
     */
    public void askTakePhotoPermission() {
        if (!Assent.isPermissionGranted(Manifest.permission.CAMERA)) {
            Utils.setPermission(this, Manifest.permission.CAMERA);
            Assent.requestPermissions(result -> {
                if (result.allPermissionsGranted()) {
                    Log.d(TAG, "Permission granted");
                    takePhotoPostPermission();
                } else {
                    Log.d(TAG, "Permission not granted");
                }
            }, 70, Manifest.permission.CAMERA);
        } else {
            Log.d(TAG, "Permission already granted");
            takePhotoPostPermission();
        }
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {

            case SELECT_PDF_CODE:
                // Whenever data is present the result is taken as the selection. Only a single
                // URI is used: the one from getData, or else the first clip data item.
                if (data != null) {

                    Uri content_describer = data.getData();
                    if (content_describer == null && data.getClipData() != null && data.getClipData().getItemCount() > 0) {
                        content_describer = data.getClipData().getItemAt(0).getUri();
                    }
                    selectedFileUri = content_describer;
                    selectedFilePath = content_describer.getPath();
                    selectedFileName = Utils.getFileName(content_describer, this);

                    // Clearing imageSelected replaces any earlier photo selection; the PDF content
                    // itself is read later from selectedFileUri in submit.
                    imageSelected = false;
                    fileSelected = true;
                    updateUIAfterFileSelected();
                }
                break;
            // The device picker is rebuilt when missing, so a result arriving after the activity
            // was recreated still reaches onImagesChosen.
            case Picker.PICK_IMAGE_DEVICE:
                if (imagePicker == null) {
                    imagePicker = new ImagePicker(this);
                    imagePicker.setImagePickerCallback(this);
                }
                imagePicker.submit(data);
                break;
            case Picker.PICK_IMAGE_CAMERA:
                // A camera picker is rebuilt only when the result carries data; with no surviving
                // picker and no data, the result is dropped.
                if (cameraImagePicker == null) {
                    if (data != null) {
                        cameraImagePicker = new CameraImagePicker(this);
                        cameraImagePicker.setImagePickerCallback(this);
                    }
                }
                if (cameraImagePicker != null) {
                    cameraImagePicker.submit(data);
                }
                break;
        }
    }


    @OnClick(R.id.addDocument_b_submit)
    public void submit() {
        // The overlay is shown before the asynchronous encode and upload, and is hidden in the
        // request's success or error callback, or when the image cannot be loaded.
        addDocument_ll_progressFade.setVisibility(View.VISIBLE);
        // Photos are decoded again from selectedFilePath rather than reusing selectedBitmap, then
        // encoded by Utils.encodeBitmap; anything else is encoded from selectedFileUri.
        if (imageSelected) {
            Glide
                    .with(this)
                    .asBitmap()
                    .load(selectedFilePath)
                    .into(new SimpleTarget<Bitmap>() {
                        @Override
                        public void onResourceReady(Bitmap resource, Transition<? super Bitmap> transition) {
                            String encodedImageString = Utils.encodeBitmap(resource, 60);
                            sendDocument(encodedImageString);

                        }

                        @Override
                        public void onLoadFailed(Drawable errorDrawable) {
                            // A failed decode hides the overlay and shows a toast without sending
                            // a request, so the user can try again.
                            addDocument_ll_progressFade.setVisibility(View.GONE);
                            Toast.makeText(AddDocumentActivity.this, "Error", Toast.LENGTH_SHORT).show();
                        }
                    });
        } else {
            String encodedPdfString = Utils.getEncodedfile(selectedFileUri, this);
            sendDocument(encodedPdfString);
        }
    }

    /**
     * Takes the encoded content of either kind, photo or PDF, builds the identity, dates and order
     * identifiers, and queues one upload request whose callbacks finish the flow.
     */
    private void sendDocument(String encodedPdfString) {
        String dateFormat = "yyyy-MM-dd HH:mm:ss";
        // This upload time, formatted with dateFormat, serves as the document date, as part of a
        // generated identity and as the fallback for the chosen date.
        String documentDate = Utils.getDateAndTimeFromMiliSecondsByFormat(System.currentTimeMillis(), dateFormat);
        String deviceId = Settings.Secure.getString(getContentResolver(),
                Settings.Secure.ANDROID_ID);

        String id = addDocument_et_identity.getText().toString();
        String documentId;

        // A blank identity is replaced by the device's Android ID, a space and the upload time;
        // otherwise surrounding whitespace is removed, e.g. "  AB-1 " becomes "AB-1".
        if (id.length() < 1 || id.trim().length() == 0) {
            documentId = deviceId + " " + documentDate;
        } else {
            documentId = id.trim();
            if (documentId.startsWith(" "))
                documentId = documentId.substring(1);

            if (documentId.endsWith(" "))
                documentId = documentId.substring(0, documentId.length() - 1);
        }
        RequestManager requestManager = RequestManager.Companion.getInstance();
        // The type value comes from the configuration list at the spinner's selected position; the
        // format is "JPG" for photos and "PDF" for files; the order oid, order number and
        // transport order oid all come from the transport order passed in the intent.
        AddDocumentRequest addDocumentRequest = new AddDocumentRequest(
                0,
                selectedFileName,
                mobileAppConfiguration.getBasicData().getDocumentTypes().get(addDocument_s_documentType.getSelectedItemPosition()).getValue(),
                documentId,
                imageSelected ? "JPG" : fileSelected ? "PDF" : "OTHER",
                documentDate,
                selectedDate == null ? documentDate : Utils.getDateAndTimeFromMiliSecondsByFormat(selectedDate.getTimeInMillis(), dateFormat),
                dateFormat,
                addDocument_et_description.getText() == null ? null : addDocument_et_description.getText().toString(),
                encodedPdfString,
                transportOrder.getOrder().getOrderIdentifier().getOid(),
                transportOrder.getOrder().getOrderIdentifier().getOrderNumber(),
                transportOrder.getTransportOrderIdentifier().getTransportOrderOid(),
                0L,
                response -> {
                    addDocument_ll_progressFade.setVisibility(View.GONE);

                    Toast.makeText(this, getResources().getString(R.string.addDocument_done), Toast.LENGTH_SHORT).show();

                    // The result is set and the activity finished 1000 ms after the success toast;
                    // the caller receives RESULT_OK with the transport order oid under
                    // "transportOrderOid".
                    addDocument_ll_dateTime.postDelayed(() -> {
                        setResult(RESULT_OK, new Intent().putExtra("transportOrderOid", transportOrder.getTransportOrderIdentifier().getTransportOrderOid()));
                        finish();
                    }, 1000);
                },
                error -> {
                    addDocument_ll_progressFade.setVisibility(View.GONE);
                    // Only an insufficient-storage error gets its own message; any other error
                    // shows a plain "Error" toast and keeps the screen open with the selection
                    // intact.
                    ErrorType errorType = VolleyErrorUtil.Companion.getErrorType(error, VolleyErrorUtil.RequestType.NONE);
                    Toast.makeText(this, ErrorType.FILE_UPLOAD_INSUFFICIENT_STORAGE == errorType ? getResources().getString(R.string.file_upload_insufficient_storage_warning) : "Error", Toast.LENGTH_SHORT).show();
                });

        requestManager.addToRequestQueue(addDocumentRequest);
    }

    /**
     * Picking a date stores it at once in selectedDate, then opens a 24-hour time dialog preset to
     * the current hour and minute. Confirming sets hour and minute with seconds 0 and updates the
     * label; cancelling the time dialog keeps the chosen date with the time of day at which it was
     * picked, and the label keeps its old text.
     */
    @OnClick(R.id.addDocument_ll_dateTime)
    public void showDatePicker() {

        final Calendar c = Calendar.getInstance();
        int year = c.get(Calendar.YEAR);
        int month = c.get(Calendar.MONTH);
        int day = c.get(Calendar.DAY_OF_MONTH);

        // Launch Date Picker Dialog
        DatePickerDialog dpd = new DatePickerDialog(this,
                (view, mYear, mMonth, mDay) -> {

                    selectedDate = Calendar.getInstance();
                    selectedDate.set(mYear, mMonth, mDay);

                    TimePickerDialog tpd = new TimePickerDialog(this, (view1, hourOfDay, minute) -> {
                        // The date parts are read back from selectedDate and set again with the
                        // new time, so only hour, minute and second change.
                        selectedDate.set(selectedDate.get(Calendar.YEAR), selectedDate.get(Calendar.MONTH), selectedDate.get(Calendar.DATE), hourOfDay, minute, 0);
                        addDocument_tv_dateTimeText.setText(Utils.getDateAndTimeFromMiliSecondsByFormat(selectedDate.getTimeInMillis(), "yyyy-MM-dd HH:mm:ss"));
                    }, c.get(Calendar.HOUR_OF_DAY), c.get(Calendar.MINUTE), true);
                    tpd.show();
                }, year, month, day);
        dpd.show();

    }

}
