/*
 * Hosts one screen for creating, editing, duplicating or deleting a single charge row on a
 * transport order, and for attaching a photo or PDF to that row. onCreate reads the order and the
 * edit mode from the intent, builds article and reference-type lookups from Realm and the stored
 * configuration, fills the form through fillData, and then installs range rules in
 * setupValidataion. updateClick turns the form into update, create or delete row lists and sends
 * them in one UpdateTransportChargeRequest. On success, a chosen file is uploaded by addDocument
 * against the row's oid. chargeEditType is the shared state almost every method branches on, and
 * duplicateClick can switch it at runtime.
 */
package dk.eg.alystra.cr.views.activities;

import static android.Manifest.permission.CAMERA;
import static android.Manifest.permission.WRITE_EXTERNAL_STORAGE;

import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.afollestad.assent.Assent;
import com.afollestad.assent.AssentCallback;
import com.afollestad.assent.PermissionResultSet;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.basgeekball.awesomevalidation.AwesomeValidation;
import com.basgeekball.awesomevalidation.ValidationStyle;
import com.bumptech.glide.Glide;
import com.google.common.collect.Range;
import com.kbeanie.multipicker.api.CameraImagePicker;
import com.kbeanie.multipicker.api.ImagePicker;
import com.kbeanie.multipicker.api.Picker;
import com.kbeanie.multipicker.api.callbacks.ImagePickerCallback;
import com.kbeanie.multipicker.api.entity.ChosenImage;

import dk.eg.alystra.cr.App;
import dk.eg.alystra.cr.R;
import dk.eg.alystra.cr.controllers.JsonPersistentController;
import dk.eg.alystra.cr.models.Article;
import dk.eg.alystra.cr.models.ChargeRefType;
import dk.eg.alystra.cr.models.DebitFreightId;
import dk.eg.alystra.cr.models.DocumentType;
import dk.eg.alystra.cr.models.TransportCharge;
import dk.eg.alystra.cr.models.TransportOrder;
import dk.eg.alystra.cr.models.configuration.MobileAppConfiguration;
import dk.eg.alystra.cr.utils.CPreferenceManager;
import dk.eg.alystra.cr.utils.DecimalDigitsInputFilter;
import dk.eg.alystra.cr.utils.Utils;
import dk.eg.alystra.cr.utils.ViewUtil;
import dk.eg.alystra.cr.volley.base.RequestManager;
import dk.eg.alystra.cr.volley.bodies.UpdateTransportChargeBody;
import dk.eg.alystra.cr.volley.requests.AddDocumentRequest;
import dk.eg.alystra.cr.volley.requests.GetTransportOrderRequest;
import dk.eg.alystra.cr.volley.requests.UpdateTransportChargeRequest;
import dk.eg.alystra.cr.volley.responses.SimpleStatusResponse;
import dk.eg.alystra.cr.models.MessageType;

import fr.ganfra.materialspinner.MaterialSpinner;

import io.realm.Realm;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.commons.validator.routines.checkdigit.LuhnCheckDigit;

/**
 * Implements ImagePickerCallback so that both the gallery picker and the camera picker deliver
 * their chosen images to onImagesChosen on this activity.
 */
public class EditChargeRowActivity extends AppCompatActivity implements ImagePickerCallback {
	private static final String TAG = "editChargeActivity";
	/**
	 * Request code that lets onActivityResult tell the PDF chooser's result apart from the two
	 * picker request codes.
	 */
	private static final int SELECT_PDF_CODE = 2345;

	private TransportOrder transportOrder;
	/**
	 * Must be present in the intent, because onCreate calls equals on it before any null check;
	 * duplicateClick later overwrites it with "duplicate".
	 */
	private String chargeEditType; // new, update, duplicate
	/**
	 * Stays null in "new" mode, which is why the fill and validation methods test it before
	 * reading it.
	 */
	private TransportCharge transportCharge; // if update or duplicate, we have an existing charge
	/**
	 * Set only through updateSelectedArticle; in update mode a code that differs from the charge's
	 * makes updateClick delete the old row and create a new one.
	 */
	private Article selectedArticle = null;
	private MobileAppConfiguration mobileAppConfiguration;
	private JsonPersistentController jsonPersistentController;
	/**
	 * Maps a reference type name to its format mask, a regular expression that checkInput matches
	 * the reference value against.
	 */
	private Map<String, String> refTypeMap;
	/**
	 * Maps an article group to its articles; each list's order is the order of the article spinner
	 * entries, so spinner positions index straight into it.
	 */
	private Map<String, List<Article>> articleMap;
	/**
	 * Kept from onCreateOptionsMenu so setupButtons can change item visibility later; it is null
	 * until the menu has been created.
	 */
	private Menu menu;

	CameraImagePicker cameraImagePicker;
	ImagePicker imagePicker;
	/**
	 * Rebuilt by every setupValidataion call; onCreate reaches that call in every mode (directly
	 * or through updateSelectedArticle), so checkInput finds it set.
	 */
	AwesomeValidation mAwesomeValidation = null;
	/**
	 * Holds an image's original path, or the PDF URI's path; addDocument reads the path only for
	 * images.
	 */
	private String selectedFilePath = null;
	private String selectedFileName = null;
	private Uri selectedFileUri = null;
	/**
	 * imageSelected and fileSelected are set as an exclusive pair by updatePhoto and by the PDF
	 * result, so at most one is true.
	 */
	private boolean imageSelected = false;
	private boolean fileSelected = false;

	@BindView(R.id.editCharge_ms_articleGroupSpinner)
	MaterialSpinner articleGroupSpinner;
	@BindView(R.id.editCharge_ms_articleSpinner)
	MaterialSpinner articleSpinner;
	@BindView(R.id.editCharge_ll_quantityLayout)
	LinearLayout quantityLayout;
	@BindView(R.id.editCharge_et_quantity)
	EditText quantity;
	@BindView(R.id.editCharge_tv_quantityUnit)
	TextView quantityUnit;
	@BindView(R.id.editCharge_ll_matrixLayout)
	LinearLayout matrixLayout;
	@BindView(R.id.editCharge_et_specification)
	TextView specification;
	@BindView(R.id.editCharge_et_xValue)
	EditText xValue;
	@BindView(R.id.editCharge_tv_xUnit)
	TextView xUnit;
	@BindView(R.id.editCharge_et_yValue)
	EditText yValue;
	@BindView(R.id.editCharge_tv_yUnit)
	TextView yUnit;
	@BindView(R.id.editCharge_ll_referencesFolder)
	LinearLayout referencesFolder;
	@BindView(R.id.editCharge_ll_referencesOuter)
	LinearLayout referencesOuter;
	@BindView(R.id.editCharge_ll_referencesLayout)
	LinearLayout referencesLayout;
	@BindView(R.id.editCharge_ll_referencesList)
	LinearLayout referencesList;
	@BindView(R.id.editCharge_ms_referenceTypeSpinner)
	MaterialSpinner referenceTypeSpinner;
	@BindView(R.id.editCharge_et_referenceValue)
	EditText referenceValue;
	@BindView(R.id.editCharge_ll_freeTextsFolder)
	LinearLayout freeTextsFolder;
	@BindView(R.id.editCharge_ll_freeTextsOuter)
	LinearLayout freeTextsOuter;
	@BindView(R.id.editCharge_ll_freeTextsLayout)
	LinearLayout freeTextsLayout;
	@BindView(R.id.editCharge_et_freeText1)
	EditText freeText1;
	@BindView(R.id.editCharge_et_freeText2)
	EditText freeText2;
	@BindView(R.id.editCharge_et_freeText3)
	EditText freeText3;
	@BindView(R.id.editCharge_et_freeText4)
	EditText freeText4;
	@BindView(R.id.editCharge_iv_edit)
	ImageView editArticle;
	@BindView(R.id.editCharge_iv_removeQuantity)
	ImageView removeQuantity;
	@BindView(R.id.editCharge_iv_removeXValue)
	ImageView removeXValue;
	@BindView(R.id.editCharge_iv_removeYValue)
	ImageView removeYValue;
	@BindView(R.id.editCharge_ll_documentsFolder)
	LinearLayout documentsFolder;
	@BindView(R.id.editCharge_ll_documentsOuter)
	LinearLayout documentsOuter;
	@BindView(R.id.editCharge_ll_documentsLayout)
	LinearLayout documentsLayout;
	@BindView(R.id.editCharge_ll_takePhoto)
	LinearLayout editCharge_ll_takePhoto;
	@BindView(R.id.editCharge_ll_selectImage)
	LinearLayout editCharge_ll_selectImage;
	@BindView(R.id.editCharge_iv_imagePreview)
	ImageView editCharge_iv_imagePreview;
	@BindView(R.id.editCharge_tv_filePreview)
	TextView editCharge_tv_filePreview;
	@BindView(R.id.editCharge_et_identity)
	EditText editCharge_et_identity;
	@BindView(R.id.editCharge_et_description)
	EditText editCharge_et_description;
	@BindView(R.id.editCharge_tv_documentOverwriteWarning)
	TextView editCharge_tv_documentOverwriteWarning;
	@BindView(R.id.editCharge_s_documentType)
	Spinner editCharge_s_documentType;
	@BindView(R.id.editCharge_pb_progress)
	ProgressBar editCharge_pb_progress;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// Tablets may rotate freely, while phones are locked to portrait.
		boolean isTablet = getResources().getBoolean(R.bool.isTablet);
		setRequestedOrientation(isTablet ? ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED : ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

		// Runs before setContentView, so the layout is inflated after the language has been
		// updated.
		Utils.updateDefaultLanguage(getBaseContext());
		setContentView(R.layout.activity_edit_charge_row);
		Toolbar toolbar = (Toolbar) findViewById(R.id.editChargeRowToolbar);
		setSupportActionBar(toolbar);
		toolbar.setNavigationIcon(R.drawable.ic_arrow_back_white_24dp);
		// Must follow setContentView, because the @BindView fields are looked up in the inflated
		// layout, and every later view access depends on them.
		ButterKnife.bind(this);

		jsonPersistentController = new JsonPersistentController();
		// The configuration is loaded before setupRefTypeMap, which reads its charge reference
		// types.
		mobileAppConfiguration = jsonPersistentController.getMobileAppConfiguration(this);
		setupRefTypeMap();

		transportOrder = getIntent().getParcelableExtra("transportOrder");
		chargeEditType = getIntent().getStringExtra("chargeEditType");

		// Only "update" gets the edit title; "new" and "duplicate" share the title used for new
		// charges.
		setTitle(getString(chargeEditType.equals("update") ? R.string.editChargeTitle : R.string.editChargeTitleNew));

		// Colour the status bar
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
			Window window = getWindow();
			window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
			window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
			window.setStatusBarColor(ContextCompat.getColor(this, R.color.colorPrimaryDark));
		}

		// Update and duplicate read the existing charge. Only update builds articleMap, since the
		// duplicate branches of setArticleGroup and setArticle show single-entry adapters and
		// return before touching it. setupValidataion runs after fillData because its rules depend
		// on the layout visibility that setQuantity and setMatrixValues decide.
		if (!chargeEditType.equals("new")) {
			transportCharge = getIntent().getParcelableExtra("transportCharge");
			if (chargeEditType.equals("update")) {
				setupArticleMap();
			}
			fillData();
			setupValidataion();
		} else {
			// New mode builds the lookup, clears the article (which also installs the validation
			// rules) and then fills the empty form.
			setupArticleMap();
			updateSelectedArticle(null);
			fillData();
		}

		// setFilters replaces any filters the layout declared with this single one; limitDecimals
		// adds a separate trimming watcher in setQuantity.
		quantity.setFilters(new InputFilter[]{new DecimalDigitsInputFilter(7, 2)});

		// The article choice is editable only for new charges. In other modes the pencil icon
		// below unlocks both spinners, and picking a different article then turns the save into a
		// delete plus a create.
		articleGroupSpinner.setEnabled(chargeEditType.equals("new"));
		articleGroupSpinner.setActivated(chargeEditType.equals("new"));

		articleSpinner.setEnabled(chargeEditType.equals("new"));
		articleSpinner.setActivated(chargeEditType.equals("new"));

		if (chargeEditType.equals("new")) {
			editArticle.setVisibility(View.GONE);
		} else {
			editArticle.setVisibility(View.VISIBLE);
			editArticle.setOnClickListener(v -> {
				articleGroupSpinner.setActivated(true);
				articleGroupSpinner.setEnabled(true);
				articleSpinner.setActivated(true);
				articleSpinner.setEnabled(true);
			});
		}
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		getMenuInflater().inflate(R.menu.menu_charge_edit, menu);
		this.menu = menu;
		return true;
	}

	@Override
	public boolean onPrepareOptionsMenu(Menu menu) {
		// mutate gives this icon its own drawable state, so the white tint does not spread to
		// other users of the same drawable resource.
		Drawable drawable = menu.findItem(R.id.action_charge_update).getIcon();
		if (drawable != null) {
			drawable.mutate();
			drawable.setColorFilter(getResources().getColor(R.color.white), PorterDuff.Mode.SRC_ATOP);
		}

		drawable = menu.findItem(R.id.action_charge_delete).getIcon();
		if (drawable != null) {
			drawable.mutate();
			drawable.setColorFilter(getResources().getColor(R.color.white), PorterDuff.Mode.SRC_ATOP);
		}

		drawable = menu.findItem(R.id.action_charge_duplicate).getIcon();
		if (drawable != null) {
			drawable.mutate();
			drawable.setColorFilter(getResources().getColor(R.color.white), PorterDuff.Mode.SRC_ATOP);
		}

		// Delete and duplicate apply only to an existing charge being edited, so they are hidden
		// in new and duplicate modes.
		menu.findItem(R.id.action_charge_delete).setVisible(chargeEditType.equals("update"));
		menu.findItem(R.id.action_charge_duplicate).setVisible(chargeEditType.equals("update"));

		return super.onPrepareOptionsMenu(menu);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// The toolbar's back arrow behaves like the system back key.
		if (item.getItemId() == android.R.id.home) {
			super.onBackPressed();
		} else if (item.getItemId() == R.id.action_charge_update) {
			updateClick();
		} else if (item.getItemId() == R.id.action_charge_delete) {
			deleteClick();
		} else if (item.getItemId() == R.id.action_charge_duplicate) {
			duplicateClick();
		}
		return super.onOptionsItemSelected(item);
	}

	/**
	 * Creates a fresh validator on each call, dropping earlier rules. The range defaults to
	 * 0..50000, and the charge's minimum and maximum replace these bounds only when positive:
	 * minimum 0 and maximum 0 give 0..50000, while minimum 5 and maximum 20 give 5..20. With no
	 * charge, only quantity can get a rule, and it uses the default range.
	 */
	public void setupValidataion() {
		mAwesomeValidation = new AwesomeValidation(ValidationStyle.BASIC);

		double minimum = 0;
		double maximum = 50000;
		if (transportCharge != null) {
			if (this.transportCharge.getMinimumQuantity() > 0) {
				minimum = this.transportCharge.getMinimumQuantity();
			}
			if (this.transportCharge.getMaximumQuantity() > 0) {
				maximum = this.transportCharge.getMaximumQuantity();
			}
		}

		// Quantity is checked only while its row is shown, which setQuantity and
		// updateSelectedArticle decide.
		if (quantityLayout.getVisibility() == View.VISIBLE && quantity.getVisibility() == View.VISIBLE) {
			mAwesomeValidation.addValidation(
				quantity,
				Range.closed(
					Double.valueOf(minimum),
					Double.valueOf(maximum)
				),
				getString(R.string.editCharge_rangeValidationWarning, Double.valueOf(minimum), Double.valueOf(maximum))
			);
		}
		// The X axis gets the same bounds as quantity, and only for a charge whose X value is
		// editable.
		if (matrixLayout.getVisibility() == View.VISIBLE && xValue.getVisibility() == View.VISIBLE && transportCharge != null && this.transportCharge.getEditableX()) {
			minimum = transportCharge != null ? minimum : 0;
			maximum = transportCharge != null ? maximum : 10000;

			mAwesomeValidation.addValidation(
				xValue,
				Range.closed(
					Double.valueOf(minimum),
					Double.valueOf(maximum)
				),
				getString(R.string.editCharge_rangeValidationWarning, Double.valueOf(minimum), Double.valueOf(maximum))
			);
		}
		// The Y rule mirrors setMatrixValues, where Y is editable only if X is not, so at most one
		// axis is validated.
		if (matrixLayout.getVisibility() == View.VISIBLE && yValue.getVisibility() == View.VISIBLE && transportCharge != null && this.transportCharge.getEditableY() && !transportCharge.getEditableX()) {
			minimum = transportCharge != null ? minimum : 0;
			maximum = transportCharge != null ? maximum : 10000;

			mAwesomeValidation.addValidation(
				yValue,
				Range.closed(
					Double.valueOf(minimum),
					Double.valueOf(maximum)
				),
				getString(R.string.editCharge_rangeValidationWarning, Double.valueOf(minimum), Double.valueOf(maximum))
			);
		}
	}

	/**
	 * Needs menu to be non-null; it is called from the duplicate dialog, which the options menu
	 * itself opens, so the menu exists by then.
	 */
	private void setupButtons() {
		menu.findItem(R.id.action_charge_delete).setVisible(chargeEditType.equals("update"));
		menu.findItem(R.id.action_charge_duplicate).setVisible(chargeEditType.equals("update"));
	}

	/**
	 * Groups every stored article by its article group. The charge's own article is then added to
	 * its group when Realm lacks it, so update mode can still select it. Example: the charge has
	 * group "G" and code "C" but no stored article matches, so a one-entry list for "G" is created
	 * holding an Article built from the charge's fields. HashMap key order is unsorted, so the
	 * group spinner order is not alphabetical.
	 */
	private void setupArticleMap() {
		Realm realm = App.getInstance().getRealm();
		// copyFromRealm detaches the results, so the articles stay readable after the Realm
		// instance is closed on the next line.
		List<Article> articleList = realm.copyFromRealm(realm.where(Article.class).findAll());
		realm.close();

		articleMap = new HashMap<>();
		for (Article article : articleList) {
			if (!articleMap.containsKey(article.getArticleGroup())) {
				articleMap.put(article.getArticleGroup(), new ArrayList<>());
			}

			articleMap.get(article.getArticleGroup()).add(article);
		}

		if (transportCharge != null) {
			if (!articleMap.containsKey(transportCharge.getArticleGroup())) {
				articleMap.put(transportCharge.getArticleGroup(), new ArrayList<>());
			}

			List<Article> aList = articleMap.get(transportCharge.getArticleGroup());
			boolean found = false;
			for (Article a : aList) {
				if (a.getArticleCode().equals(transportCharge.getArticleCode())) {
					found = true;
					break;
				}
			}
			// The charge's article already exists in the lookup, so nothing needs to be added.
			if (found) {
				return;
			}
			aList.add(new Article(
				transportCharge.getArticleGroup(),
				transportCharge.getArticleCode(),
				transportCharge.getArticleDescription(),
				null,
				null,
				transportCharge.getQuantityUnit(),
				transportCharge.getMinimumQuantity(),
				transportCharge.getMaximumQuantity(),
				transportCharge.getEditable(),
				transportCharge.getFreightCharge(),
				transportCharge.getPriceMatrix(),
				transportCharge.getEditableQuantity(),
				transportCharge.getEditableX(),
				transportCharge.getEditableY(),
				transportCharge.getEditableNumberOfPackages(),
				transportCharge.getEditableWeight(),
				transportCharge.getEditableVolume(),
				transportCharge.getEditableLoadingMetres(),
				transportCharge.getEditablePalletPlaces(),
				transportCharge.getXSort(),
				transportCharge.getYSort(),
				transportCharge.getMultiMatrix(),
				transportCharge.getMainArticle(),
				transportCharge.getEditMainArticleMobile())
			);
		}
	}

	/**
	 * Names that repeat in the configuration keep the mask of the last entry, as put overwrites.
	 */
	private void setupRefTypeMap() {
		refTypeMap = new HashMap<>();
		for (ChargeRefType chargeRefType : mobileAppConfiguration.getBasicData().getChargeRefTypes()) {
			refTypeMap.put(chargeRefType.getName(), chargeRefType.getFormatMask());
		}
	}

	/**
	 * setArticleGroup runs before setArticle, so the group listener is in place before the article
	 * spinner is filled.
	 */
	private void fillData() {
		setArticleGroup();
		setArticle();
		setSpecification();
		setQuantity();
		setMatrixValues();
		setReference();
		setFreeTexts();
		setDocuments();
	}

	/**
	 * In duplicate mode the group spinner holds only the charge's group, selected at position 1
	 * (the slot after the hint at 0) and locked. Because articleMap is not built in that mode, the
	 * early return is required.
	 */
	private void setArticleGroup() {
		if (chargeEditType.equals("duplicate") && (transportCharge != null)) {
			String s = transportCharge.getArticleGroup();
			ArrayAdapter<String> adapter = new ArrayAdapter<String>(this, R.layout.quantity_spinner_item, new String[] {s});
			articleGroupSpinner.setAdapter(adapter);
			articleGroupSpinner.setSelection(1);
			articleGroupSpinner.setEnabled(false);
			return;
		}

		List<String> articleGroups = new ArrayList<>(articleMap.keySet());
		ArrayAdapter<String> adapter = new ArrayAdapter<String>(this, R.layout.quantity_spinner_item, articleGroups);
		articleGroupSpinner.setAdapter(adapter);

		// Matches groups ignoring case and offsets the index by one for the hint slot. No match
		// leaves position 0, meaning nothing is chosen.
		if (chargeEditType.equals("update")) {
			int pos = 0;
			for (int i = 0; i < articleGroups.size(); i++) {
				if (articleGroups.get(i).equalsIgnoreCase(transportCharge.getArticleGroup())) {
					pos = i + 1;
					break;
				}
			}
			articleGroupSpinner.setSelection(pos);
		} else {
			articleGroupSpinner.setSelection(0);
		}

		articleGroupSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
			@Override
			public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
				// The listener treats its position as a zero-based index into articleGroups, with
				// a negative position meaning the hint, which clears the article list.
				if (position >= 0) {
					fillArticlesSpinner(articleGroups.get(position));
				} else {
					fillArticlesSpinner(null);
				}
			}

			@Override
			public void onNothingSelected(AdapterView<?> parent) {
				fillArticlesSpinner(null);
			}
		});
	}

	/**
	 * Mirrors setArticleGroup's duplicate branch; otherwise the list is filled for the charge's
	 * group, or left empty in new mode where the group is null.
	 */
	private void setArticle() {
		if (chargeEditType.equals("duplicate") && (transportCharge != null)) {
			String s = transportCharge.getArticleCode();
			ArrayAdapter<String> adapter = new ArrayAdapter<String>(this, R.layout.quantity_spinner_item, new String[] {s});
			articleSpinner.setAdapter(adapter);
			articleSpinner.setSelection(1);
			articleSpinner.setEnabled(false);
			return;
		}

		String articleGroup = null;
		if (transportCharge != null) {
			articleGroup = transportCharge.getArticleGroup();
		}
		fillArticlesSpinner(articleGroup);
	}

	/**
	 * Builds the entries from getListString in articleMap order, so entry i is
	 * articleMap.get(articleGroup).get(i). A null or unknown group gives an empty list. In update
	 * mode the charge's article is preselected: for articles [A, B, C] where the charge has code
	 * B, index becomes 2 (position 1 plus the hint slot). The selection listener is installed only
	 * for a non-empty list and is removed otherwise.
	 */
	private void fillArticlesSpinner(String articleGroup) {
		List<String> articleList = new ArrayList<>();
		if (articleGroup != null) {
			List<Article> articles = articleMap.get(articleGroup);
			if (articles != null) {
				for (Article a : articles) {
					articleList.add(a.getListString());
				}
			}
		}
		ArrayAdapter<String> adapter = new ArrayAdapter<String>(this, R.layout.quantity_spinner_item, articleList);
		articleSpinner.setAdapter(adapter);

		int index = 0;
		if (chargeEditType.equals("update")) {
			for (int i = 0; i < articleList.size(); i++) {
				// The entry whose article code equals the charge's article code is selected.
				if (articleMap.get(articleGroup).get(i).getArticleCode().equals(transportCharge.getArticleCode())) {
					index = i + 1;
					break;
				}
			}
		}

		articleSpinner.setSelection(index);

		if (articleList.size() > 0) {
			articleSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
				@Override
				public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
					if (position >= 0) {
						// The position indexes the same group list that produced the entries, so
						// the chosen Article drives updateSelectedArticle.
						updateSelectedArticle(articleMap.get(articleGroup).get(position));
					} else {
						updateSelectedArticle(null);
					}
				}

				@Override
				public void onNothingSelected(AdapterView<?> parent) {
					updateSelectedArticle(null);
				}
			});
		} else {
			articleSpinner.setOnItemSelectedListener(null);
		}
	}

	/**
	 * New charges keep the text that updateSelectedArticle writes from the chosen article.
	 */
	private void setSpecification() {
		if (chargeEditType.equals("new")) {
			// Nothing to do
		} else if (transportCharge != null) {
			specification.setText(transportCharge.getSpecification());
		}
	}

	/**
	 * Non-matrix charges show their quantity and unit. The field is editable when the charge
	 * allows it, when it is a main article that may be edited on mobile, or when the
	 * configuration's rare-case rule says so. Matrix charges hide the quantity row instead. The
	 * decimal trimming and the keyboard hiding are attached in every mode.
	 */
	private void setQuantity() {
		if (chargeEditType.equals("new")) {
			// Nothing to do
		} else if (transportCharge != null) {
			if (transportCharge.getPriceMatrix() == false) {
				quantityLayout.setVisibility(View.VISIBLE);

				// Concatenation shows the quantity in Java's default string form.
				String q = transportCharge.getQuantity() + "";
				quantity.setText(q);
				quantityUnit.setText(transportCharge.getQuantityUnit());

				if (transportCharge.getEditableQuantity() || (transportCharge.getMainArticle() && transportCharge.getEditMainArticleMobile()) || mobileAppConfiguration.isRareCaseMmArticleEditable(transportCharge)) {
					quantity.setEnabled(true);
					removeQuantity.setVisibility(View.VISIBLE);
					removeQuantity.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View view) {
							quantity.setText("");
						}
					});
				} else {
					quantity.setEnabled(false);
					removeQuantity.setVisibility(View.GONE);
				}
			} else {
				quantityLayout.setVisibility(View.GONE);
			}
		}

		limitDecimals(quantity);

		quantity.setOnFocusChangeListener((v, hasFocus) -> {
			if (!hasFocus) {// Hide keyboard
				Utils.hideKeyboard(EditChargeRowActivity.this, quantity);
			}
		});
	}

	// Limit the field to a maximum of 2 decimals
	private void limitDecimals(final EditText editText) {
		// On every change it parses the whole text; unparsable text such as an empty field or a
		// lone "-" is left untouched, because the exception is caught. Text with more than two
		// digits after the point is cut: "12.345" has fraction "345", so it keeps length 6 - 3 + 2
		// = 5 characters, "12.34". The setText call re-enters this watcher, but the shorter
		// fraction stops any further cut, and the cursor moves to the end.
		editText.addTextChangedListener(new TextWatcher() {
			public void afterTextChanged(Editable s) {}
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {}
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				try {
					String value = editText.getText().toString();
					Double.parseDouble(value); // Validation
					if (value.contains(".") && !value.endsWith(".") && value.split("\\.")[1] != null && value.split("\\.")[1].length() > 2) {
						value = value.substring(0, value.length() - value.split("\\.")[1].length() + 2);
						editText.setText(value);
						editText.setSelection(editText.getText().length());
					}
				} catch (NumberFormatException e) {
					e.printStackTrace();
				}
			}
		});
	}

	/**
	 * Price-matrix charges show both axis values with their sort labels; others hide the matrix
	 * row. X is editable when the charge allows it. Y is editable only when X is not, so at most
	 * one axis takes input, and each editable axis gets a clear button and hides the keyboard on
	 * losing focus.
	 */
	private void setMatrixValues() {
		if (chargeEditType.equals("new")) {
			// Nothing to do
		} else if (transportCharge != null) {
			if (transportCharge.getPriceMatrix()) {
				matrixLayout.setVisibility(View.VISIBLE);

				// The value -1 means no axis value, so the field is left empty rather than showing
				// "-1".
				xValue.setText((transportCharge.getXValue() != -1 ? "" + transportCharge.getXValue() : null));
				limitDecimals(xValue);
				xUnit.setText(transportCharge.getXSort());
				yValue.setText((transportCharge.getYValue() != -1 ? "" + transportCharge.getYValue() : null));
				limitDecimals(yValue);
				yUnit.setText(transportCharge.getYSort());

				if (transportCharge.getEditableX()) {
					removeXValue.setVisibility(View.VISIBLE);
					removeXValue.setOnClickListener(v -> xValue.setText(""));
					xValue.setEnabled(true);
					xValue.setActivated(true);
					xValue.setOnFocusChangeListener((v, hasFocus) -> {
						if (!hasFocus) {// Hide keyboard
							Utils.hideKeyboard(EditChargeRowActivity.this, xValue);
						}
					});
				} else {
					removeXValue.setVisibility(View.GONE);
					xValue.setEnabled(false);
					xValue.setActivated(false);
				}

				if (transportCharge.getEditableY() && !transportCharge.getEditableX()) {
					removeYValue.setVisibility(View.VISIBLE);
					removeYValue.setOnClickListener(v -> yValue.setText(""));
					yValue.setEnabled(true);
					yValue.setActivated(true);
					yValue.setOnFocusChangeListener((v, hasFocus) -> {
						if (!hasFocus) {// Hide keyboard
							Utils.hideKeyboard(EditChargeRowActivity.this, yValue);
						}
					});
				} else {
					removeYValue.setVisibility(View.GONE);
					yValue.setEnabled(false);
					yValue.setActivated(false);
				}
			} else {
				matrixLayout.setVisibility(View.GONE);
			}
		}
	}

	/**
	 * Lists the configured reference type names. A charge's reference name that is missing from
	 * the configuration is appended so it can still be shown, for example [CMR, PO] plus "INV"
	 * gives [CMR, PO, INV] with selection 3 after the hint offset. The value field is enabled only
	 * while a real type is selected; choosing the hint clears and disables it.
	 */
	private void setReference() {
		List<String> referenceTypesList = new ArrayList<>();
		for (ChargeRefType chargeRefType : mobileAppConfiguration.getBasicData().getChargeRefTypes()) {
			referenceTypesList.add(chargeRefType.getName());
		}

		String refName = null;
		if (chargeEditType.equals("new")) {
			// Nothing to do
		} else if (transportCharge != null) {
			refName = transportCharge.getReferenceName();
		}
		if (refName != null && !referenceTypesList.contains(refName)) {
			referenceTypesList.add(refName);
		}

		ArrayAdapter<String> adapter = new ArrayAdapter<String>(this, R.layout.quantity_spinner_item, referenceTypesList);
		referenceTypeSpinner.setAdapter(adapter);
		if (refName != null) {
			referenceTypeSpinner.setSelection(referenceTypesList.indexOf(refName) + 1);
		}
		referenceTypeSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
			@Override
			public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
				if (position > -1) {
					referenceValue.setEnabled(true);
				} else {
					referenceValue.setText(null);
					referenceValue.setEnabled(false);
				}
			}

			@Override
			public void onNothingSelected(AdapterView<?> parent) {
				referenceValue.setText(null);
				referenceValue.setEnabled(false);
			}
		});

		// The stored value is written after the listener is set, so it is filled once the type
		// selection is in place.
		if (chargeEditType.equals("new")) {
			// Nothing to do
		} else if (transportCharge != null) {
			if (transportCharge.getReferenceValue() != null) {
				referenceValue.setText(transportCharge.getReferenceValue());
			}
		}
	}

	private void setFreeTexts() {
		if (chargeEditType.equals("new")) {
			// Nothing to do
		} else if (transportCharge != null) {
			freeText1.setText(transportCharge.getFreeText1());
			freeText2.setText(transportCharge.getFreeText2());
			freeText3.setText(transportCharge.getFreeText3());
			freeText4.setText(transportCharge.getFreeText4());
		}
	}

	/**
	 * The documents block appears only when the configuration enables document management. The
	 * overwrite warning shows when the existing charge already has a document attached. Both
	 * selection flags start false, so updateUIAfterFileSelected hides both previews.
	 */
	private void setDocuments() {
		boolean support = mobileAppConfiguration.getGeneralProperties().getDocumentManagementSupport();
		if (support) {
			documentsOuter.setVisibility(View.VISIBLE);
			// Doc Type
			editCharge_s_documentType.setAdapter(new ArrayAdapter<DocumentType>(this, R.layout.quantity_spinner_item, mobileAppConfiguration.getBasicData().getDocumentTypes()));
			editCharge_s_documentType.setSelection(0);

			editCharge_tv_documentOverwriteWarning.setVisibility((transportCharge != null && transportCharge.getDocumentAttached()) ? View.VISIBLE : View.GONE);
			updateUIAfterFileSelected();
		} else {
			documentsOuter.setVisibility(View.GONE);
		}
	}

	//
	//	Folders
	//
	@OnClick(R.id.editCharge_ll_referencesFolder)
	public void referencesFolderClick() {
		// Each folder header toggles its section between shown and hidden.
		referencesLayout.setVisibility(referencesLayout.getVisibility() == View.VISIBLE ? View.GONE : View.VISIBLE);
	}

	@OnClick(R.id.editCharge_ll_documentsFolder)
	public void documentsFolderClick() {
		documentsLayout.setVisibility(documentsLayout.getVisibility() == View.VISIBLE ? View.GONE : View.VISIBLE);
	}

	@OnClick(R.id.editCharge_ll_freeTextsFolder)
	public void freeTextsFolderClick() {
		freeTextsLayout.setVisibility(freeTextsLayout.getVisibility() == View.VISIBLE ? View.GONE : View.VISIBLE);
	}

	//
	// Charge Actions
	//
	public void updateClick() {
		if (!checkInput()) {
			return;
		}

		UpdateTransportChargeBody.QuantitySpecification quantitySpecification = null;
		try {
			double q = Double.parseDouble(quantity.getText().toString());
			quantitySpecification = new UpdateTransportChargeBody.QuantitySpecification(q, quantityUnit.getText().toString());
		} catch (NumberFormatException e) {
			e.printStackTrace();
		}

		UpdateTransportChargeBody.Reference reference = null;
		if (referenceTypeSpinner.getSelectedItem() != null) {
			reference = new UpdateTransportChargeBody.Reference((String)referenceTypeSpinner.getSelectedItem(), referenceValue.getText().toString());
		}
		List<UpdateTransportChargeBody.DebitFreightObject> debitFreightObjects = null;

		List<UpdateTransportChargeBody.UpdateChargeRow> updateList = null;
		List<UpdateTransportChargeBody.CreateChargeRow> createList = null;
		List<UpdateTransportChargeBody.DeleteChargeRow> deleteList = null;

		if (chargeEditType.equals("new") || chargeEditType.equals("duplicate")) {
			// A duplicated matrix charge carries an X and a Y input object for each axis that
			// parses, so an empty axis is skipped.
			if (chargeEditType.equals("duplicate") && matrixLayout.getVisibility() == View.VISIBLE) {
				List<UpdateTransportChargeBody.DebitFreightObject> list = new ArrayList<>();
				try {
					double d = Double.parseDouble(xValue.getText().toString());
					UpdateTransportChargeBody.DebitFreightObject obj = new UpdateTransportChargeBody.DebitFreightObject(DebitFreightId.X_AXIS_INPUT_VALUE_FOR_2ND_PRISE_MATRIX, d);
					list.add(obj);
				} catch (NumberFormatException e) {
					e.printStackTrace();
				}
				try {
					double d = Double.parseDouble(yValue.getText().toString());
					UpdateTransportChargeBody.DebitFreightObject obj = new UpdateTransportChargeBody.DebitFreightObject(DebitFreightId.Y_AXIS_INPUT_VALUE_FOR_2ND_PRISE_MATRIX, d);
					list.add(obj);
				} catch (NumberFormatException e) {
					e.printStackTrace();
				}
				debitFreightObjects = list;
			}

			createList = new ArrayList<>();
			UpdateTransportChargeBody.ArticleIdentifier aIdentifier;
			if (chargeEditType.equals("new")) {
				aIdentifier = new UpdateTransportChargeBody.ArticleIdentifier(null, selectedArticle.getArticleCode(), selectedArticle.getArticleGroup());
			} else {
				aIdentifier = new UpdateTransportChargeBody.ArticleIdentifier(null, transportCharge.getArticleCode(), transportCharge.getArticleGroup());
			}
			UpdateTransportChargeBody.CreateChargeRow row = new UpdateTransportChargeBody.CreateChargeRow(
				aIdentifier,
				specification.getText().toString(),
				quantitySpecification,
				debitFreightObjects,
				null,
				reference,
				freeText1.getText().toString(),
				freeText2.getText().toString(),
				freeText3.getText().toString(),
				freeText4.getText().toString());
			createList.add(row);
		} else if (chargeEditType.equals("update")) {
			// For matrix charges the editable axis value also becomes the quantity, with the unit
			// taken from the shown unit text. Example: X editable with "12.5" and Y showing "3"
			// gives axis objects X 12.5 and Y 3 and a quantity of 12.5. If both flags were true,
			// Y, parsed second, would win.
			if (matrixLayout.getVisibility() == View.VISIBLE) {
				debitFreightObjects = new ArrayList<>();
				try {
					double d = Double.parseDouble(xValue.getText().toString());
					UpdateTransportChargeBody.DebitFreightObject obj = new UpdateTransportChargeBody.DebitFreightObject(DebitFreightId.X_AXIS_INPUT_VALUE_FOR_2ND_PRISE_MATRIX, d);
					debitFreightObjects.add(obj);
					if (transportCharge.getEditableX()) {
						quantitySpecification = new UpdateTransportChargeBody.QuantitySpecification(d, quantityUnit.getText().toString());
					}
				} catch (NumberFormatException e) {
					e.printStackTrace();
				}
				try {
					double d = Double.parseDouble(yValue.getText().toString());
					UpdateTransportChargeBody.DebitFreightObject obj = new UpdateTransportChargeBody.DebitFreightObject(DebitFreightId.Y_AXIS_INPUT_VALUE_FOR_2ND_PRISE_MATRIX, d);
					debitFreightObjects.add(obj);
					if (transportCharge.getEditableY()) {
						quantitySpecification = new UpdateTransportChargeBody.QuantitySpecification(d, quantityUnit.getText().toString());
					}
				} catch (NumberFormatException e) {
					e.printStackTrace();
				}
			}

			// Compares codes ignoring case; selectedArticle stays null until the unlocked spinner
			// fires a selection, which keeps a plain update.
			if (selectedArticle != null && !selectedArticle.getArticleCode().equalsIgnoreCase(transportCharge.getArticleCode())) {
				// delete oldCharge
				// add new charge
				deleteList = new ArrayList<>();
				UpdateTransportChargeBody.DeleteChargeRow row = new UpdateTransportChargeBody.DeleteChargeRow(
					new UpdateTransportChargeBody.DebitRowIdentifier(transportCharge.getDebitRowOid())
				);
				deleteList.add(row);

				createList = new ArrayList<>();
				UpdateTransportChargeBody.CreateChargeRow cRow = new UpdateTransportChargeBody.CreateChargeRow(
					new UpdateTransportChargeBody.ArticleIdentifier(null, selectedArticle.getArticleCode(), selectedArticle.getArticleGroup()),
					specification.getText().toString(),
					quantitySpecification,
					debitFreightObjects,
					null,
					reference,
					freeText1.getText().toString(),
					freeText2.getText().toString(),
					freeText3.getText().toString(),
					freeText4.getText().toString());

				createList.add(cRow);
			} else {
				// updateCharge
				updateList = new ArrayList<>();
				UpdateTransportChargeBody.UpdateChargeRow row = new UpdateTransportChargeBody.UpdateChargeRow(
					new UpdateTransportChargeBody.ArticleIdentifier(null, transportCharge.getArticleCode(), transportCharge.getArticleGroup()),
					specification.getText().toString(),
					quantitySpecification,
					debitFreightObjects,
					null,
					reference,
					freeText1.getText().toString(),
					freeText2.getText().toString(),
					freeText3.getText().toString(),
					freeText4.getText().toString(),
					new UpdateTransportChargeBody.DebitRowIdentifier(transportCharge.getDebitRowOid())
				);
				updateList.add(row);
			}
		}

		// A created row's oid is known only from the order fetched again: it is the row that the
		// order didn't hold before.
		final boolean rowCreated = createList != null;
		List<Long> knownRows = new ArrayList<>();
		for (TransportCharge charge : transportOrder.getOrder().getTransportCharges()) {
			knownRows.add(charge.getDebitRowOid());
		}

		// The progress bar stays visible until an error, a finish, or the document upload's own
		// callbacks hide it.
		editCharge_pb_progress.setVisibility(View.VISIBLE);
		UpdateTransportChargeRequest request = new UpdateTransportChargeRequest(
			null,
			transportOrder.getOrder().getOrderIdentifier().getOid(),
			transportOrder.getOrder().getOrderIdentifier().getOrderNumber(),
			transportOrder.getTransportOrderIdentifier().getOid(),
			transportOrder.getTransportOrderIdentifier().getTransportOrderNumber(),
			updateList,
			createList,
			deleteList,
			new Response.Listener<SimpleStatusResponse>() {
				@Override
				public void onResponse(SimpleStatusResponse visibility) {
					// RESULT_OK is set before any upload, so the caller sees success even when the
					// document upload then fails.
					setResult(RESULT_OK);
					if (imageSelected || fileSelected) {
						// A plain update attaches the file to the existing row. A created row
						// (new, duplicate, or article change) is found by fetching the order again
						// and taking the first charge whose oid was not in knownRows.
						if (!rowCreated) {
							addDocument(transportCharge.getDebitRowOid());
						} else {
							RequestManager.Companion.getInstance().addToRequestQueue(new GetTransportOrderRequest(transportOrder.getTransportOrderIdentifier().getOid(), orderResponse -> {
								for (TransportCharge charge : orderResponse.getTransportOrder().getOrder().getTransportCharges()) {
									if (!knownRows.contains(charge.getDebitRowOid())) {
										addDocument(charge.getDebitRowOid());
										break;
									}
								}
							}, orderError -> {
								// If the fresh order cannot be fetched, the charge change stands
								// and the screen closes without uploading.
								editCharge_pb_progress.setVisibility(View.GONE);
								finish();
							}));
						}
					} else {
						editCharge_pb_progress.setVisibility(View.GONE);
						finish();
					}
				}
			},
			new Response.ErrorListener() {
				@Override
				public void onErrorResponse(VolleyError error) {
					editCharge_pb_progress.setVisibility(View.GONE);
					error.printStackTrace();
					Log.v("updateZZ", "error = " + error.getMessage());
					showWarning(error.toString());
				}
			}
		);
		RequestManager.Companion.getInstance().addToRequestQueue(request);
	}

	/**
	 * Uploads the chosen image or PDF for one debit row. The document type comes from the spinner
	 * position into the same configured list the spinner adapter was built from. The identity is
	 * the typed text, or, when that is empty, the device's ANDROID_ID followed by the current
	 * timestamp. The file type is "JPG" for a photo and "PDF" for a picked file. Photos are
	 * encoded from their path and PDFs from their URI.
	 */
	private void addDocument(Long debitRowOid) {
		String timeStamp = Utils.getDateAndTimeFromMiliSecondsByFormat(System.currentTimeMillis(), "yyyy-MM-dd HH:mm:ss");
		String identity = Settings.Secure.getString(this.getContentResolver(), Settings.Secure.ANDROID_ID);
		AddDocumentRequest req = new AddDocumentRequest
			(
				0L,
				selectedFileName,
				mobileAppConfiguration.getBasicData().getDocumentTypes().get(editCharge_s_documentType.getSelectedItemPosition()).getValue(),
				((editCharge_et_identity.getText() != null) && (editCharge_et_identity.getText().toString().length() >= 1)) ? editCharge_et_identity.getText().toString() : identity + " " + timeStamp,
				imageSelected ? "JPG" : (fileSelected ? "PDF" : "OTHER"),
				timeStamp,
				timeStamp,
				"yyyy-MM-dd HH:mm:ss",
				(editCharge_et_description.getText() == null) ? null : editCharge_et_description.getText().toString(),
				imageSelected ? Utils.getEncodedPhoto(selectedFilePath) : Utils.getEncodedfile(selectedFileUri, this),
				transportOrder.getOrder().getOrderIdentifier().getOid(),
				transportOrder.getOrder().getOrderIdentifier().getOrderNumber(),
				transportOrder.getTransportOrderIdentifier().getTransportOrderOid(),
				debitRowOid,
				response -> {
					editCharge_pb_progress.setVisibility(View.GONE);
					Toast.makeText(this, getResources().getString(R.string.addDocument_done), Toast.LENGTH_SHORT).show();
					// The screen closes 1000 ms after the toast, posted on a view of this
					// activity.
					editCharge_et_description.postDelayed(new Runnable() {
						@Override
						public void run() {
							finish();
						}
					}, 1000);
				},
				error -> {
					// A failed upload closes the screen without a message, since the charge itself
					// was already saved.
					editCharge_pb_progress.setVisibility(View.GONE);
					finish();
				}
			);
		RequestManager.Companion.getInstance().addToRequestQueue(req);
	}

	/**
	 * Acts only on an existing charge in update mode. Any non-zero quantity, X or Y value asks
	 * about losing quantities. With all three at zero, a filled reference name and value asks
	 * first, then any non-empty free text asks, and otherwise the row is deleted without asking.
	 * Example: quantity 0, X 0, Y 0 and free text 2 "abc" show the free-text warning.
	 */
	public void deleteClick() {
		if (chargeEditType.equals("update") && transportCharge != null) {
			if (transportCharge.getQuantity() == 0 && transportCharge.getXValue() == 0 && transportCharge.getYValue() == 0) {
				if (transportCharge.getReferenceName() != null && transportCharge.getReferenceName().length() > 0 && transportCharge.getReferenceValue() != null && transportCharge.getReferenceValue().length() > 0) {
					showDeleteRowDialog(getResources().getString(R.string.charge_details_delete_warning_reference));
				} else if (
					(transportCharge.getFreeText1() != null && transportCharge.getFreeText1().length() > 0) ||
					(transportCharge.getFreeText2() != null && transportCharge.getFreeText2().length() > 0) ||
					(transportCharge.getFreeText3() != null && transportCharge.getFreeText3().length() > 0) ||
					(transportCharge.getFreeText4() != null && transportCharge.getFreeText4().length() > 0)
				) {
					showDeleteRowDialog(getResources().getString(R.string.charge_details_delete_warning_free_texts));
				} else {
					executeDeleteChargeRow();
				}
			} else {
				showDeleteRowDialog(getResources().getString(R.string.charge_details_delete_warning_quantity));
			}
		}
	}

	/**
	 * Yes deletes and No only closes the dialog. The dialog is skipped when the activity is
	 * finishing, as it would have no live window to attach to.
	 */
	private void showDeleteRowDialog(String text) {
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setMessage(text);
		builder.setPositiveButton(getResources().getString(R.string.yes), new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
				executeDeleteChargeRow();
			}
		});
		builder.setNegativeButton(getResources().getString(R.string.no), new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
			}
		});
		AlertDialog alertDialog = builder.create();
		if (!isFinishing()) {
			alertDialog.show();
		}
	}

	/**
	 * Sends a request with only a delete list, naming the row by its debit row oid; the update and
	 * create lists are null.
	 */
	private void executeDeleteChargeRow() {
		List<UpdateTransportChargeBody.DeleteChargeRow> deleteList = new ArrayList<>();
		UpdateTransportChargeBody.DeleteChargeRow row = new UpdateTransportChargeBody.DeleteChargeRow(
			new UpdateTransportChargeBody.DebitRowIdentifier(transportCharge.getDebitRowOid())
		);
		deleteList.add(row);

		editCharge_pb_progress.setVisibility(View.VISIBLE);
		UpdateTransportChargeRequest request = new UpdateTransportChargeRequest(
			null,
			transportOrder.getOrder().getOrderIdentifier().getOid(),
			transportOrder.getOrder().getOrderIdentifier().getOrderNumber(),
			transportOrder.getTransportOrderIdentifier().getOid(),
			transportOrder.getTransportOrderIdentifier().getTransportOrderNumber(),
			null,
			null,
			deleteList,
			new Response.Listener<SimpleStatusResponse>() {
				@Override
				public void onResponse(SimpleStatusResponse visibility) {
					editCharge_pb_progress.setVisibility(View.GONE);
					setResult(RESULT_OK);
					finish();
				}
			},
			new Response.ErrorListener() {
				@Override
				public void onErrorResponse(VolleyError error) {
					editCharge_pb_progress.setVisibility(View.GONE);
					error.printStackTrace();
					Log.v("deleteZZ", "error = " + error.getMessage());
					showWarning(error.toString());
				}
			}
		);
		RequestManager.Companion.getInstance().addToRequestQueue(request);
	}

	/**
	 * Offers to copy quantities, preset from the stored preference. Confirming switches this same
	 * screen to duplicate mode, retitles it and hides delete and duplicate. Choosing No stores
	 * false and clears quantity, X and Y. The spinners keep their current adapters, because
	 * fillData is not run again; updateClick's duplicate branch takes the article from
	 * transportCharge. Cancel leaves the mode as it was.
	 */
	public void duplicateClick() {
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setTitle(R.string.editChargeDuplicateDialogTitle);
		builder.setMessage(R.string.editChargeDuplicateDialogText);
		final CPreferenceManager pref = new CPreferenceManager(this);
		boolean b = pref.getBooleanValue("COPY_QUANTITIES_CHARGE_DUPLICATION");
		LayoutInflater lf = LayoutInflater.from(this);
		RadioGroup quantityCopyView = (RadioGroup) lf.inflate(R.layout.charge_duplication_quantity_copy, null);

		final RadioButton radioYes = (RadioButton) quantityCopyView.findViewById(R.id.radio_yes);
		final RadioButton radioNo = (RadioButton) quantityCopyView.findViewById(R.id.radio_no);
		radioYes.setChecked(b);
		radioNo.setChecked(!b);

		builder.setView(quantityCopyView);
		builder.setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
			}
		});
		builder.setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
				chargeEditType = "duplicate";
				setTitle(getString(R.string.editChargeTitleNew));
				setupButtons();
				if (radioYes.isChecked()) { // Copy
					pref.setBooleanValue("COPY_QUANTITIES_CHARGE_DUPLICATION", true);
				} else if (radioNo.isChecked()) {
					pref.setBooleanValue("COPY_QUANTITIES_CHARGE_DUPLICATION", false);
					quantity.setText(null);
					xValue.setText(null);
					yValue.setText(null);
				}
			}
		});
		builder.show();
	}

	/**
	 * In new mode both spinners must be past the hint slot at 0. validate runs before the
	 * reference checks, so field errors are marked even when a reference check then fails.
	 */
	private boolean checkInput() {
		if (chargeEditType.equals("new")) {
			if (articleGroupSpinner.getSelectedItemPosition() == 0) {
				showWarning(R.string.editChargeSelectArticleGroupHint);
				return false;
			}
			if (articleSpinner.getSelectedItemPosition() == 0) {
				showWarning(R.string.editChargeSelectArticleHint);
				return false;
			}
		}

		boolean tmpValidate = mAwesomeValidation.validate();

		if (referenceTypeSpinner.getSelectedItem() != null) {
			String formatMask = refTypeMap.get(referenceTypeSpinner.getSelectedItem());
			String refVal = referenceValue.getText().toString();
			// A reference type kept from the charge may have no configured format mask
			if (formatMask != null && !refVal.matches(formatMask)) {
				showWarning(R.string.editChargeIncorrectReferenceFormat);
				return false;
			} else if (refVal.matches("-?\\d+")){
				// Check for Luhn check digit
				LuhnCheckDigit  check = new LuhnCheckDigit();
				if (!check.isValid(refVal)) {
					showWarning(R.string.editChargeIncorrectReferenceNumber);
					return false;
				}
			}
		}
		return tmpValidate;
	}

	/**
	 * Resolves the string resource and shows it in the same single-button dialog.
	 */
	private void showWarning(int message) {
		showWarning(getText(message).toString());
	}

	private void showWarning(String message) {
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setMessage(message);
		builder.setNeutralButton("OK", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
			}
		});
		builder.show();
	}

	//
	// GUI helpers
	//
	private void updateSelectedArticle(Article article) {
		selectedArticle = article;
		if (selectedArticle == null) {
			specification.setText(null);
			quantity.setEnabled(false);
			quantityUnit.setText(null);

			matrixLayout.setVisibility(View.GONE);

			referencesLayout.setVisibility(View.GONE);
			referencesFolder.setEnabled(false);
			referencesOuter.setBackgroundResource(R.drawable.order_block_item_uneditable);
			int padding15 = Utils.dipToPixel(15, this);
			referencesOuter.setPadding(padding15, padding15, padding15, padding15);

			freeTextsLayout.setVisibility(View.GONE);
			freeTextsFolder.setEnabled(false);
			freeTextsOuter.setBackgroundResource(R.drawable.order_block_item_uneditable);
			freeTextsOuter.setPadding(padding15, padding15, padding15, padding15);
		} else {
			specification.setText(selectedArticle.getDescription());
			// && binds tighter than ||, so this is (editable quantity and not a price matrix) or
			// the configuration's rare-case rule for the charge.
			quantity.setEnabled(selectedArticle.getEditableQuantity() && selectedArticle.getPriceMatrix() == false || mobileAppConfiguration.isRareCaseMmArticleEditable(transportCharge));
			quantityUnit.setText(selectedArticle.getQuantityUnit());

			matrixLayout.setVisibility(selectedArticle.getPriceMatrix() ? View.VISIBLE : View.GONE);
			xUnit.setText(selectedArticle.getXSort());
			yUnit.setText(selectedArticle.getYSort());

			referencesLayout.setVisibility(View.GONE);
			referencesFolder.setEnabled(true);
			referencesOuter.setBackgroundResource(R.drawable.order_block_item_editable);
			int padding15 = Utils.dipToPixel(15, this);
			referencesOuter.setPadding(padding15, padding15, padding15, padding15);

			freeTextsLayout.setVisibility(View.GONE);
			freeTextsFolder.setEnabled(true);
			freeTextsOuter.setBackgroundResource(R.drawable.order_block_item_editable);
			freeTextsOuter.setPadding(padding15, padding15, padding15, padding15);
		}
		setupValidataion();
	}

	private void setupDocumentTypeSpinner() {
		// Uses the spinner_item layout, unlike setDocuments, which uses quantity_spinner_item.
		editCharge_s_documentType.setAdapter(new ArrayAdapter<DocumentType>(this, R.layout.spinner_item, mobileAppConfiguration.getBasicData().getDocumentTypes()));
		editCharge_s_documentType.setSelection(0);
	}

	private void updateUIAfterFileSelected() {
		editCharge_iv_imagePreview.setVisibility(imageSelected ? View.VISIBLE : View.GONE);
		editCharge_tv_filePreview.setVisibility(fileSelected ? View.VISIBLE : View.GONE);
		// A null name shows as an empty preview text.
		editCharge_tv_filePreview.setText(selectedFileName == null ? "" : selectedFileName);
	}

	// Pick Photo
	@OnClick(R.id.editCharge_ll_selectImage)
	public void pickPhoto() {
		// Granted storage permission opens the gallery directly. A blocked permission only shows a
		// snackbar on the tile's parent view, and any other state asks through
		// askPickPhotoPermission.
		boolean isPermissionGranted = Utils.isPermissionGranted(this, this, WRITE_EXTERNAL_STORAGE);
		if (isPermissionGranted) {
			pickPhotoPostPermission();
		} else {
			boolean isBlocked = Utils.isPermissionBlocked(this, this, WRITE_EXTERNAL_STORAGE);
			if (isBlocked) {
				Log.d(TAG, "Native: Location permission Blocked");
				ViewUtil.showSnakBarPermission(this, (View) editCharge_ll_selectImage.getParent(), getString(R.string.storage_permission_blocked), MessageType.WHITE_NOTICE);
			} else {
				askPickPhotoPermission();
			}
		}
	}

	// Take Photo
	@OnClick(R.id.editCharge_ll_takePhoto)
	public void takePhoto() {
		// Same flow as pickPhoto, but for the camera permission and camera picker.
		boolean isPermissionGranted = Utils.isPermissionGranted(this, this, CAMERA);
		if (isPermissionGranted) {
			Log.d(TAG, "Native: Camera permission Granted");
			takePhotoPostPermission();
		} else {
			boolean isBlocked = Utils.isPermissionBlocked(this, this, CAMERA);
			if (isBlocked) {
				Log.d(TAG, "Native: Camera permission Blocked");
				ViewUtil.showSnakBarPermission(this, (View) editCharge_ll_takePhoto.getParent(), getString(R.string.camera_permission_blocked), MessageType.WHITE_NOTICE);
			} else {
				askTakePhotoPermission();
			}
		}
	}

	// Select PDF
	@OnClick(R.id.editCharge_ll_selectPdf)
	public void selectPdf() {
		// Asks any app that can open PDF content. Multiple selection is allowed, but
		// onActivityResult keeps only the first item. With no app able to handle the intent, only
		// a toast is shown.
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

	public void pickPhotoPostPermission() {
		// The picker is kept in a field so onActivityResult can hand it the returned data;
		// failures are only printed.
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

	public void updatePhoto(ChosenImage image) {
		// A photo replaces any previously chosen PDF, because fileSelected is cleared here; the
		// preview loads the image from its local file path.
		selectedFilePath = image.getOriginalPath();
		selectedFileName = image.getDisplayName();
		Log.e(TAG, "PATH: " + "file:///" + selectedFilePath);
		editCharge_iv_imagePreview.setVisibility(View.VISIBLE);
		Glide.with(this).load("file:///" + selectedFilePath).into(editCharge_iv_imagePreview);
		imageSelected = true;
		fileSelected = false;
		updateUIAfterFileSelected();
	}

	public void askPickPhotoPermission() {
		// Assent checks again before asking. A grant goes straight to the gallery, while a denial
		// is only logged and the user must tap again.
		boolean hasPermission = Assent.isPermissionGranted(WRITE_EXTERNAL_STORAGE);
		if (!hasPermission) {
			Utils.setPermission(this, WRITE_EXTERNAL_STORAGE);
			// Request storage permission.
			Assent.requestPermissions(new AssentCallback() {
				@Override
				public void onPermissionResult(PermissionResultSet result) {
					if (result.allPermissionsGranted()) {
						Log.d(TAG, "Permission granted");
						pickPhotoPostPermission();
					} else {
						Log.d(TAG, "Permission not granted");
					}
				}
			}, 0x45, WRITE_EXTERNAL_STORAGE);
		} else {
			Log.d(TAG, "Permission already granted");
			pickPhotoPostPermission();
		}
	}

	public void askTakePhotoPermission() {
		// Mirrors askPickPhotoPermission for the camera, using its own request code.
		boolean hasPermission = Assent.isPermissionGranted(CAMERA);
		if (!hasPermission) {
			Utils.setPermission(this, CAMERA);
			// Request camera permission.
			Assent.requestPermissions(new AssentCallback() {
				@Override
				public void onPermissionResult(PermissionResultSet result) {
					if (result.allPermissionsGranted()) {
						Log.d(TAG, "Permission granted");
						takePhotoPostPermission();
					} else {
						Log.d(TAG, "Permission not granted");
					}
				}
			}, 0x46, CAMERA);
		} else {
			Log.d(TAG, "Permission already granted");
			takePhotoPostPermission();
		}
	}

	@Override
	public void onImagesChosen(List<ChosenImage> list) {
		// Only the first image is used; an empty list changes nothing.
		if (list.size() > 0) {
			updatePhoto(list.get(0));
		}
	}

	@Override
	public void onError(String s) {}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Camera and gallery results go back to their picker. If the field is null, for example
		// after the activity was recreated, a new picker with this callback is made so the image
		// still reaches onImagesChosen. A PDF result takes the single URI, or the first clip item
		// for multi-select, and marks a file as chosen. A cancelled result with no data changes
		// nothing.
		super.onActivityResult(requestCode, resultCode, data);
		switch (requestCode) {
			case Picker.PICK_IMAGE_CAMERA:
				if (cameraImagePicker == null) {
					cameraImagePicker = new CameraImagePicker(this);
					cameraImagePicker.setImagePickerCallback(this);
				}
				cameraImagePicker.submit(data);
				break;
			case Picker.PICK_IMAGE_DEVICE:
				if (imagePicker == null) {
					imagePicker = new ImagePicker(this);
					imagePicker.setImagePickerCallback(this);
				}
				imagePicker.submit(data);
				break;
			case SELECT_PDF_CODE:
				if (data != null && (data.getData() != null || data.getClipData() != null)) {
					selectedFileUri = data.getData() != null ? data.getData() : data.getClipData().getItemAt(0).getUri();
					selectedFilePath = selectedFileUri.getPath();
					selectedFileName = Utils.getFileName(selectedFileUri, this);
					imageSelected = false;
					fileSelected = true;
					updateUIAfterFileSelected();
				}
				break;
		}
	}

}
