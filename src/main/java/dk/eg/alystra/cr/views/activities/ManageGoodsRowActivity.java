/*
 * Screen for adding, editing or deleting a single goods row of a transport order, chosen by the
 * "manageGoodsType" intent extra ("ADD" or "EDIT"). onCreate reads the order and row from the
 * intent and loads measure ranges from the stored app configuration. Those ranges drive both input
 * filters and range validation. On edit it fills the fields from the row. Menu actions copy the
 * fields back into goodsRow through setValuesBack, queue a PutUpdateCustomerOrderGoodsItemRequest
 * tagged "ADD", "UPDATE" or "DELETE", then re-fetch the order through updateOrder and close. The
 * menu and progress HUD are shared fields that many methods read, so they may be null until
 * created.
 */
package dk.eg.alystra.cr.views.activities;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.pm.ActivityInfo;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextWatcher;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Switch;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.basgeekball.awesomevalidation.AwesomeValidation;
import com.basgeekball.awesomevalidation.ValidationStyle;
import com.google.common.collect.Range;
import com.kaopiz.kprogresshud.KProgressHUD;

import dk.eg.alystra.cr.R;
import dk.eg.alystra.cr.controllers.JsonPersistentController;
import dk.eg.alystra.cr.models.GoodsMeasure;
import dk.eg.alystra.cr.models.GoodsPackageType;
import dk.eg.alystra.cr.models.GoodsRow;
import dk.eg.alystra.cr.models.OrderControlTotals;
import dk.eg.alystra.cr.models.TransportOrder;
import dk.eg.alystra.cr.models.configuration.MobileAppConfiguration;
import dk.eg.alystra.cr.utils.DigitsInputFilter;
import dk.eg.alystra.cr.utils.Utils;
import dk.eg.alystra.cr.volley.base.RequestManager;
import dk.eg.alystra.cr.volley.requests.GetTransportOrderRequest;
import dk.eg.alystra.cr.volley.requests.PutUpdateCustomerOrderGoodsItemRequest;

import fr.ganfra.materialspinner.MaterialSpinner;

import java.util.List;
import java.util.Locale;

public class ManageGoodsRowActivity extends AppCompatActivity {

    /**
     * Log tag; not read anywhere in this class.
     */
    public static String TAG = "ManageGoodsRowActivity";
    /**
     * Order the row belongs to; its transport order number is sent with every goods request and
     * its oid is used for the reload in updateOrder.
     */
    TransportOrder transportOrder;
    /**
     * Row being edited, mutated in place by setValuesBack and sent as the request body; a fresh
     * GoodsRow in "ADD" mode.
     */
    GoodsRow goodsRow;
    MobileAppConfiguration mobileAppConfiguration;
    AwesomeValidation mAwesomeValidation;
    /**
     * Mode string from the intent; "ADD" and "EDIT" decide which menu items show, whether fields
     * are prefilled and how dataEntered compares.
     */
    String manageGoodsType;
    /**
     * Stays null until onCreateOptionsMenu runs, which is why updateButtonState returns early when
     * called from onCreate and the text watchers.
     */
    private Menu menu = null;
    /**
     * Holds only the most recently shown HUD, so hideProgress dismisses whichever showProgress
     * created last.
     */
    KProgressHUD hud;

    @BindView(R.id.spinnerGoodsType)
    MaterialSpinner spinnerGoodsType;
    /**
     * Raw adapter over the configured package types; the spinner's positions run one ahead of this
     * list's indices, with position 0 holding no package type.
     */
    ArrayAdapter adapter;

    @BindView(R.id.manageGood_et_quantity)
    EditText et_quantity;
    @BindView(R.id.manageGood_et_weight)
    EditText et_weight;
    @BindView(R.id.manageGood_et_loadMeters)
    EditText et_loadMeters;
    @BindView(R.id.manageGood_et_palletPlaces)
    EditText et_palletPlaces;
    @BindView(R.id.manageGood_et_volume)
    EditText et_volume;
    @BindView(R.id.manageGood_et_length)
    EditText et_length;
    @BindView(R.id.manageGood_et_width)
    EditText et_width;
    @BindView(R.id.manageGood_et_height)
    EditText et_height;
    @BindView(R.id.manageGood_s_stackable)
    Switch s_stackable;

    @BindView(R.id.manageGood_tv_lengthUnit)
    TextView tv_lengthUnit;
    @BindView(R.id.manageGood_tv_widthUnit)
    TextView tv_widthUnit;
    @BindView(R.id.manageGood_tv_heightUnit)
    TextView tv_heightUnit;
    @BindView(R.id.manageGood_tv_applyVolume)
    TextView tv_applyVolume;

    @BindView(R.id.manageGood_iv_quantityMinus)
    ImageView iv_quantityMinus;
    @BindView(R.id.manageGood_iv_quantityPlus)
    ImageView iv_quantityPlus;
    @BindView(R.id.manageGood_iv_weightMinus)
    ImageView iv_weightMinus;
    @BindView(R.id.manageGood_iv_weightPlus)
    ImageView iv_weightPlus;
    @BindView(R.id.manageGood_iv_loadMetersMinus)
    ImageView iv_loadMetersMinus;
    @BindView(R.id.manageGood_iv_loadMetersPlus)
    ImageView iv_loadMetersPlus;
    @BindView(R.id.manageGood_iv_palletPlacesMinus)
    ImageView iv_palletPlacesMinus;
    @BindView(R.id.manageGood_iv_palletPlacesPlus)
    ImageView iv_palletPlacesPlus;
    @BindView(R.id.manageGood_iv_volumeMinus)
    ImageView iv_volumeMinus;
    @BindView(R.id.manageGood_iv_volumePlus)
    ImageView iv_volumePlus;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Tablets may rotate freely; phones are held in portrait.
        setRequestedOrientation(getResources().getBoolean(R.bool.isTablet) ?
                ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED :
                ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        setContentView(R.layout.activity_manage_goods_row);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        toolbar.setNavigationIcon(R.drawable.ic_arrow_back_white_24dp);
        setTitle(getString(R.string.manage_goods_row));
        ButterKnife.bind(this);

        // Colouring the status bar needs API 21 or later, so older devices keep the theme default.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = getWindow();
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(ContextCompat.getColor(this, R.color.colorPrimaryDark));
        }
        manageGoodsType = getIntent().getStringExtra("manageGoodsType");
        transportOrder = getIntent().getParcelableExtra("transportOrder");
        // Only "ADD" builds a new row; any other mode expects a parcelable "goodsRow" extra, and
        // later code dereferences goodsRow without a null check.
        if ("ADD".equalsIgnoreCase(manageGoodsType)) {
            goodsRow = new GoodsRow();
            goodsRow.setManageGoodsType("ADD");
        } else {
            goodsRow = getIntent().getParcelableExtra("goodsRow");
        }

        // Each stays null unless the configuration lists its measure type. A null measure means
        // that field gets no range validation and its +/- buttons clamp only at zero.
        GoodsMeasure quantity = null, grossWeight = null, volume = null, loadingMetres = null, palletPlaces = null, length = null, width = null, height = null  ;
        mobileAppConfiguration = new JsonPersistentController().getMobileAppConfiguration(this);

        // Matches on the type string; unknown types are ignored, and if a type appears twice the
        // later entry wins.
        for (GoodsMeasure goodsMeasure : mobileAppConfiguration.getBasicData().getGoodsMeasureRanges()) {
            switch (goodsMeasure.getGoodsMeasureType()) {
                case "QUANTITY":
                    quantity = goodsMeasure;
                    break;
                case "GROSS_WEIGHT":
                    grossWeight = goodsMeasure;
                    break;
                case "VOLUME":
                    volume = goodsMeasure;
                    break;
                case "LOAD_METERS":
                    loadingMetres = goodsMeasure;
                    break;
                case "PALLETPLACES":
                    palletPlaces = goodsMeasure;
                    break;
                case "GOODS_LENGTH":
                    length = goodsMeasure;
                    break;
                case "GOODS_WIDTH":
                    width = goodsMeasure;
                    break;
                case "GOODS_HEIGHT":
                    height = goodsMeasure;
                    break;
            }
        }


        // BASIC style shows the error on the field itself; a field is validated only if
        // setupValidation found a measure for it.
        mAwesomeValidation = new AwesomeValidation(ValidationStyle.BASIC);
        setupValidation(et_quantity, quantity);
        setupValidation(et_weight, grossWeight);
        setupValidation(et_volume, volume);
        setupValidation(et_loadMeters, loadingMetres);
        setupValidation(et_palletPlaces, palletPlaces);
        setupValidation(et_length, length);
        setupValidation(et_width, width);
        setupValidation(et_height, height);

        // setGoodsRow runs before setupSpinner has attached the adapter, so setupSpinner below
        // selects the package type again once the list exists.
        setGoodsRow();
        updateButtonState();

        // Only weight and quantity are watched because, with the spinner, they are the inputs
        // updateButtonState checks.
        et_weight.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                updateButtonState();
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                updateButtonState();
            }

            @Override
            public void afterTextChanged(Editable s) {
                updateButtonState();
            }
        });
        et_quantity.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                updateButtonState();
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                updateButtonState();
            }

            @Override
            public void afterTextChanged(Editable s) {
                updateButtonState();
            }
        });

        // Copies into effectively final locals so the click lambdas can capture them.
        GoodsMeasure finalQuantity = quantity;
        // Every button passes isReal true, so steps are whole units on a decimal value; length,
        // width and height have no step buttons.
        iv_quantityMinus.setOnClickListener(view -> crementValue(et_quantity, true, true, finalQuantity));
        iv_quantityPlus.setOnClickListener(view -> crementValue(et_quantity, true, false, finalQuantity));

        GoodsMeasure finalGrossWeight = grossWeight;
        iv_weightMinus.setOnClickListener(view -> crementValue(et_weight, true, true, finalGrossWeight));
        iv_weightPlus.setOnClickListener(view -> crementValue(et_weight, true, false, finalGrossWeight));

        GoodsMeasure finalLoadingMetres = loadingMetres;
        iv_loadMetersMinus.setOnClickListener(view -> crementValue(et_loadMeters, true, true, finalLoadingMetres));
        iv_loadMetersPlus.setOnClickListener(view -> crementValue(et_loadMeters, true, false, finalLoadingMetres));

        GoodsMeasure finalPalletPlaces = palletPlaces;
        iv_palletPlacesMinus.setOnClickListener(view -> crementValue(et_palletPlaces, true, true, finalPalletPlaces));
        iv_palletPlacesPlus.setOnClickListener(view -> crementValue(et_palletPlaces, true, false, finalPalletPlaces));

        GoodsMeasure finalVolume = volume;
        iv_volumeMinus.setOnClickListener(view -> crementValue(et_volume, true, true, finalVolume));
        iv_volumePlus.setOnClickListener(view -> crementValue(et_volume, true, false, finalVolume));

        // Re-evaluates the save button whenever the package type changes, including a move back to
        // position 0.
        spinnerGoodsType.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                updateButtonState();
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {
                updateButtonState();            }
        });
        setupSpinner();

        // Hides the soft keyboard on both gaining and losing focus for every input field.
        View.OnFocusChangeListener listener = (v, hasFocus) -> {
            Utils.hideKeyboard(this, v);
        };
        et_quantity.setOnFocusChangeListener(listener);
        et_weight.setOnFocusChangeListener(listener);
        et_loadMeters.setOnFocusChangeListener(listener);
        et_palletPlaces.setOnFocusChangeListener(listener);
        et_volume.setOnFocusChangeListener(listener);
        et_length.setOnFocusChangeListener(listener);
        et_width.setOnFocusChangeListener(listener);
        et_height.setOnFocusChangeListener(listener);
    }

    /**
     * Adds a closed range check [min, max] as floats with an error message showing both bounds to
     * two decimals. It then limits typing through DigitsInputFilter. The integer-digit count is
     * floor(log10(max)) + 1: max 999 gives 2.9996 → 2 + 1 = 3 digits, max 1000 gives 3 + 1 = 4.
     * Two fraction digits are allowed in both cases.
     */
    private void setupValidation(EditText editText, GoodsMeasure goodsMeasure) {
        if (goodsMeasure != null) {
            mAwesomeValidation.addValidation(editText, Range.closed((float)goodsMeasure.getMinValue(), (float)goodsMeasure.getMaxValue()), getString(R.string.validation_err, String.format(Locale.US, "%.2f", goodsMeasure.getMinValue()), String.format(Locale.US, "%.2f", goodsMeasure.getMaxValue())));
            int numCount = (int) Math.log10(goodsMeasure.getMaxValue()) + 1;
            editText.setFilters(new InputFilter[]{ new DigitsInputFilter(numCount, 2, goodsMeasure.getMaxValue(), goodsMeasure.getMinValue())});
        } else {
            editText.setFilters(new InputFilter[] { new DigitsInputFilter(6, 2, -1, -1 )});
        }
    }

    /**
     * Binds the configured package types to the spinner. It then selects the row's current type by
     * matching oid, offset by one because position 0 is not a list entry. Example: a matching type
     * at list index 2 is selected as spinner position 3. A row without a packaging type leaves
     * position 0 selected.
     */
    private void setupSpinner() {
        List<GoodsPackageType> packageTypes = mobileAppConfiguration.getBasicData().getPackageTypes();
        adapter = new ArrayAdapter(this, android.R.layout.simple_spinner_item, packageTypes);
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spinnerGoodsType.setAdapter(adapter);
        if (goodsRow != null && goodsRow.getPackagingType() != null) {
            for (GoodsPackageType packageType : packageTypes) {
                if (packageType.getOid() == goodsRow.getPackagingType().getOid()) {
                    spinnerGoodsType.setSelection(packageTypes.indexOf(packageType) + 1);
                    break;
                }
            }
        }
    }

    /**
     * Fills the form from goodsRow, but only in "EDIT" mode; in "ADD" the fields stay empty.
     * Measures are shown with two decimals in Locale.US, which is the same text dataEntered later
     * compares against. A negative stored measure leaves its field blank. Length, width and height
     * are truncated to whole numbers, so 120.7 shows as "120".
     */
    public void setGoodsRow() {
        if ("EDIT".equals(manageGoodsType)) {

            if (goodsRow.getPackagingType() != null) {
                // Matches by getId here, while setupSpinner matches by getOid; either way the
                // spinner position is the list index plus one.
                int position = findGoodsPackageTypeId();
                if (position != -1) {
                    spinnerGoodsType.setSelection(position + 1);
                }
            }
            if (goodsRow.getPlannedDimension() != null) {

                if (goodsRow.getPlannedDimension().getNumberOfPackages() >= 0)
                    et_quantity.setText(String.format(Locale.US, "%.2f", goodsRow.getPlannedDimension().getNumberOfPackages()));
                if (goodsRow.getPlannedDimension().getGrossWeight() >= 0)
                    et_weight.setText(String.format(Locale.US, "%.2f", goodsRow.getPlannedDimension().getGrossWeight()));
                if (goodsRow.getPlannedDimension().getVolume() >= 0)
                    et_volume.setText(String.format(Locale.US, "%.2f", goodsRow.getPlannedDimension().getVolume()));
                if (goodsRow.getPlannedDimension().getPalletPlaces() >= 0)
                    et_palletPlaces.setText(String.format(Locale.US, "%.2f", goodsRow.getPlannedDimension().getPalletPlaces()));
                if (goodsRow.getPlannedDimension().getLoadingMetres() >= 0)
                    et_loadMeters.setText(String.format(Locale.US, "%.2f", goodsRow.getPlannedDimension().getLoadingMetres()));

                et_length.setText((int) goodsRow.getPlannedDimension().getLength() + "");
                et_width.setText((int) goodsRow.getPlannedDimension().getWidth() + "");
                et_height.setText((int) goodsRow.getPlannedDimension().getHeight() + "");

                s_stackable.setChecked(goodsRow.getPlannedDimension().getStackable());
            }
            tv_lengthUnit.setText("cm");
            tv_widthUnit.setText("cm");
            tv_heightUnit.setText("cm");
        }
    }

    /**
     * Returns the list index of the configured package type whose id equals the row's, or -1 if
     * none does; the caller must already have checked that getPackagingType() is non-null.
     */
    private int findGoodsPackageTypeId() {
        for (int i=0; i<mobileAppConfiguration.getBasicData().getPackageTypes().size(); i++) {
            if (goodsRow.getPackagingType().getId().equals(mobileAppConfiguration.getBasicData().getPackageTypes().get(i).getId())) {
                return i;
            }
        }
        return -1;
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.manage_goods, menu);
        // Kept so updateButtonState can enable and tint the update item later.
        this.menu = menu;
        return true;
    }

    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        // "EDIT" shows update and remove; "ADD" shows only new, so exactly one save path is
        // reachable per mode.
        menu.findItem(R.id.action_goods_update).setVisible("EDIT".equalsIgnoreCase(manageGoodsType));
        menu.findItem(R.id.action_goods_new).setVisible("ADD".equalsIgnoreCase(manageGoodsType));
        menu.findItem(R.id.action_goods_remove).setVisible("EDIT".equalsIgnoreCase(manageGoodsType));

        Drawable save = menu.findItem(R.id.action_goods_update).getIcon();
        if ( save != null ) {
            // mutate() gives this icon its own drawable state, so the white tint does not change
            // other places that share the same drawable.
            save.mutate();
            save.setColorFilter(getResources().getColor( R.color.white ), PorterDuff.Mode.SRC_ATOP);
        }

        Drawable add = menu.findItem(R.id.action_goods_new).getIcon();
        if ( add != null ) {
            add.mutate();
            add.setColorFilter(getResources().getColor( R.color.white ), PorterDuff.Mode.SRC_ATOP);
        }

        Drawable remove = menu.findItem(R.id.action_goods_remove).getIcon();
        if ( remove != null ) {
            remove.mutate();
            remove.setColorFilter(getResources().getColor( R.color.white ), PorterDuff.Mode.SRC_ATOP);
        }
        // Runs again now that menu is set, so the update item starts in the right enabled state.
        updateButtonState();

        return super.onPrepareOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        // The toolbar's back arrow goes through onBackPressed so it gets the same unsaved-data
        // prompt as the system back key.
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
        } else if (item.getItemId() == R.id.action_goods_update) {
            actionUpdateGoods();
        }
        else if (item.getItemId() == R.id.action_goods_new) {
            actionAddGoods();
        } else if (item.getItemId() == R.id.action_goods_remove) {
            deleteRow();
        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onBackPressed() {
        if (dataEntered()) {
            AlertDialog.Builder builder = new AlertDialog.Builder(ManageGoodsRowActivity.this);
            builder.setMessage(getResources().getString(R.string.back_out_warning));
            builder.setPositiveButton(R.string.yes, new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int id) {
                    ManageGoodsRowActivity.super.onBackPressed();
                }
            });
            builder.setNegativeButton(R.string.no, new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int id) {
                    dialog.dismiss();
                }
            });

            builder.show();
        } else {
            super.onBackPressed();
        }
    }

    /**
     * In "ADD", any chosen package type or any non-empty measure field counts as entered data. In
     * "EDIT", a field counts as changed when its text differs from the stored value formatted to
     * two decimals. Example: stored weight 120.0 formats to "120.00"; typing "120" counts as a
     * change. Package type, dimensions and the stackable switch are not compared in edit mode. Any
     * other mode reports nothing entered.
     */
    private boolean dataEntered() {
        if ("ADD".equals(manageGoodsType)) {
            return (spinnerGoodsType.getSelectedItemPosition() != 0 || notEmpty(et_quantity) || notEmpty(et_weight) || notEmpty(et_volume) || notEmpty(et_loadMeters) || notEmpty(et_palletPlaces));
        } else if ("UPDATE".equals(manageGoodsType) || "EDIT".equals(manageGoodsType)) {
            // Without stored dimensions there is nothing to compare against, so any filled measure
            // field counts as a change.
            if (goodsRow.getPlannedDimension() == null)
                return (notEmpty(et_quantity) || notEmpty(et_weight) || notEmpty(et_volume) || notEmpty(et_loadMeters) || notEmpty(et_palletPlaces));
            return (et_quantity.getText() == null || !et_quantity.getText().toString().equals(String.format(Locale.US, "%.2f", goodsRow.getPlannedDimension().getNumberOfPackages()))
                    || et_weight.getText() == null || !et_weight.getText().toString().equals(String.format(Locale.US, "%.2f", goodsRow.getPlannedDimension().getGrossWeight()))
                    || et_volume.getText() == null || !et_volume.getText().toString().equals(String.format(Locale.US, "%.2f", goodsRow.getPlannedDimension().getVolume()))
                    || et_loadMeters.getText() == null || !et_loadMeters.getText().toString().equals(String.format(Locale.US, "%.2f", goodsRow.getPlannedDimension().getLoadingMetres()))
                    || et_palletPlaces.getText() == null || !et_palletPlaces.getText().toString().equals(String.format(Locale.US, "%.2f", goodsRow.getPlannedDimension().getPalletPlaces())));
        } else {
            return false;
        }
    }

    /**
     * True for any non-empty text, including whitespace.
     */
    private boolean notEmpty(TextView textView) {
        return (textView.getText() != null && textView.getText().toString().length() > 0);
    }

    /**
     * The update item is enabled only when quantity and weight are both non-empty and a real
     * package type is chosen (position above 0). Field contents are not parsed for this check.
     * Only "EDIT" touches the menu, because the "ADD" item is never disabled here. A disabled item
     * is also tinted with colorFieldTitle instead of white.
     */
    public void updateButtonState() {
        if (menu == null) {
            return;
        }
        boolean saveEnabled = false;

        boolean quantityCheck = false, weightCheck = false, spinnerCheck = false;

        if (et_quantity.getText().toString().length() > 0) {
            String number = et_quantity.getText().toString();
            try {
                Integer.parseInt(number);
                quantityCheck = true;
            } catch(NumberFormatException e) {
                quantityCheck = true;
            }
        }

        if (et_weight.getText().toString().length() > 0)
            weightCheck = true;

        if (spinnerGoodsType.getSelectedItemPosition() > 0)
            spinnerCheck = true;

        if (quantityCheck && spinnerCheck && weightCheck) {
            saveEnabled = true;
        }

        if ("EDIT".equals(manageGoodsType)) {
            menu.findItem(R.id.action_goods_update).setEnabled(saveEnabled);
            Drawable save = menu.findItem(R.id.action_goods_update).getIcon();
            if ( save != null ) {
                save.mutate();
                save.setColorFilter(saveEnabled ? getResources().getColor(R.color.white) : getResources().getColor(R.color.colorFieldTitle), PorterDuff.Mode.SRC_ATOP);
            }
        }
    }

    /**
     * Normalises the text before it is read. Measure fields are rewritten with two decimals ("5" →
     * "5.00"); dimension fields are rewritten as plain integers ("012" → "12"). Text that does not
     * parse, such as an empty field, is left as it is. Each setText fires the quantity and weight
     * watchers, which refreshes the save button.
     */
    private void fixDecimalInput() {
        EditText editTexts[] = {et_quantity, et_weight, et_loadMeters, et_palletPlaces, et_volume};
        for (EditText editText : editTexts) {
            try {
                double number = Double.parseDouble(editText.getText().toString());
                editText.setText(String.format(Locale.US, "%.2f", number));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        EditText editTexts2[] = {et_length, et_width, et_height};
        for (EditText editText : editTexts2) {
            try {
                int number = Integer.parseInt(editText.getText().toString());
                editText.setText(String.format(Locale.US, "%d", number));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Steps run in this order: normalise the text, copy it into goodsRow, then validate. The
     * request is queued only if every configured range passes, and goodsRow has been updated
     * either way. On success the order is re-fetched and the screen closes. On error only the HUD
     * is dismissed and the user stays on the form.
     */
    public void actionUpdateGoods() {
        fixDecimalInput();
        setValuesBack("UPDATE");
        if (mAwesomeValidation.validate()) {
            RequestManager.Companion.getInstance().addToRequestQueue(new PutUpdateCustomerOrderGoodsItemRequest("UPDATE", goodsRow, transportOrder.getTransportOrderIdentifier().getTransportOrderNumber(), response -> {
                hideProgress();
                showToast("Goods Row is updated");
                updateOrder();
            }, error -> {
                hideProgress();
            }));
            // The HUD is shown after queueing; the callbacks always arrive asynchronously on the
            // main thread, so it exists before hideProgress runs.
            showProgress("Updating Goods Row");
        }
    }

    /**
     * Same flow as actionUpdateGoods, but setValuesBack runs in "ADD" mode, so every measure is
     * sent as typed instead of being replaced by -1 when unchanged.
     */
    public void actionAddGoods() {
        fixDecimalInput();
        setValuesBack("ADD");
        if (mAwesomeValidation.validate()) {
            RequestManager.Companion.getInstance().addToRequestQueue(new PutUpdateCustomerOrderGoodsItemRequest("ADD", goodsRow, transportOrder.getTransportOrderIdentifier().getTransportOrderNumber(), response -> {
                hideProgress();
                showToast("New Goods Row is added");
                updateOrder();
            }, error -> {
                hideProgress();
            }));
            showProgress("Adding New Goods Row");
        }
    }

    /**
     * Asks before deleting. On "Yes" it queues a "DELETE" request with the current goodsRow; no
     * progress HUD is shown for it, and hideProgress in the callbacks tolerates that. A successful
     * delete reloads the order and closes the screen.
     */
    public void deleteRow() {
        androidx.appcompat.app.AlertDialog.Builder builder = new androidx.appcompat.app.AlertDialog.Builder(ManageGoodsRowActivity.this);
        builder.setMessage(R.string.remove_goods_question);
        builder.setPositiveButton(R.string.yes, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
                dialog.dismiss();
                RequestManager.Companion.getInstance().addToRequestQueue(new PutUpdateCustomerOrderGoodsItemRequest("DELETE", goodsRow, transportOrder.getTransportOrderIdentifier().getTransportOrderNumber(), response -> {
                    hideProgress();
                    showToast("Goods Row is deleted");
                    updateOrder();
                }, error -> {
                    hideProgress();
                }));
            }
        });
        builder.setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
                dialog.dismiss();
            }
        });

        builder.show();
    }

    /**
     * Creates a new indeterminate HUD each call and overwrites hud; callers hide the previous one
     * first, as updateOrder's callers do.
     */
    public void showProgress(String text) {
        hud = KProgressHUD.create(this)
                .setStyle(KProgressHUD.Style.SPIN_INDETERMINATE)
                .setDetailsLabel(text)
                .show();
    }

    public void hideProgress() {
        if (hud != null) {
            hud.dismiss();
        }
    }

    public void showToast(String text) {
        Toast.makeText(this, text, Toast.LENGTH_SHORT).show();
    }

    /**
     * Writes the form back into goodsRow and creates the dimension object if the row has none.
     * Quantity, length, width, height and stackable are always sent as entered. A package type is
     * stored only when the spinner is past position 0; otherwise the row keeps its previous type.
     * Parsing goes through Utils.parseDouble and Utils.parseInt on the raw text.
     */
    public void setValuesBack(String requestType) {
        if (goodsRow.getPlannedDimension() == null)
            goodsRow.setPlannedDimension(new OrderControlTotals());
        goodsRow.getPlannedDimension().setNumberOfPackages(Utils.parseDouble(et_quantity.getText().toString()));

        // on update, a value equal to the stored one is sent as -1
        double weight = Utils.parseDouble(et_weight.getText().toString());
        // Example: stored weight 120.0 and field "120.00" parse equal, so -1 is sent; field
        // "130.00" sends 130.0. Comparison is exact double equality after parsing.
        if ("UPDATE".equalsIgnoreCase(requestType) && goodsRow.getPlannedDimension().getGrossWeight() == weight) {
            goodsRow.getPlannedDimension().setGrossWeight(-1);
        } else {
            goodsRow.getPlannedDimension().setGrossWeight(weight);
        }

        double volume = Utils.parseDouble(et_volume.getText().toString());
        if ("UPDATE".equalsIgnoreCase(requestType) && goodsRow.getPlannedDimension().getVolume() == volume) {
            goodsRow.getPlannedDimension().setVolume(-1);
        } else {
            goodsRow.getPlannedDimension().setVolume(volume);
        }

        double palletPlaces = Utils.parseDouble(et_palletPlaces.getText().toString());
        if ("UPDATE".equalsIgnoreCase(requestType) && goodsRow.getPlannedDimension().getPalletPlaces() == palletPlaces) {
            goodsRow.getPlannedDimension().setPalletPlaces(-1);
        } else {
            goodsRow.getPlannedDimension().setPalletPlaces(palletPlaces);
        }

        double loadingMetres = Utils.parseDouble(et_loadMeters.getText().toString());
        if ("UPDATE".equalsIgnoreCase(requestType) && goodsRow.getPlannedDimension().getLoadingMetres() == loadingMetres) {
            goodsRow.getPlannedDimension().setLoadingMetres(-1);
        } else {
            goodsRow.getPlannedDimension().setLoadingMetres(loadingMetres);
        }

        GoodsPackageType packageType = getGoodsPackageType();
        if (packageType != null) {
            goodsRow.setPackagingType(packageType);
        }

        goodsRow.getPlannedDimension().setLength(Utils.parseInt(et_length.getText().toString()));
        goodsRow.getPlannedDimension().setWidth(Utils.parseInt(et_width.getText().toString()));
        goodsRow.getPlannedDimension().setHeight(Utils.parseInt(et_height.getText().toString()));
        goodsRow.getPlannedDimension().setStackable(s_stackable.isChecked());
    }

    /**
     * Fetches the order again by its oid. The activity finishes on both success and error, so the
     * screen closes once a goods request has succeeded even if the reload fails. The fetched
     * response is not read here.
     */
    public void updateOrder() {
        RequestManager.Companion.getInstance().addToRequestQueue(new GetTransportOrderRequest(transportOrder.getTransportOrderIdentifier().getOid(), response -> {
            hideProgress();
            finish();
        }, error -> {
            hideProgress();
            finish();
        }));
        showProgress("Updating Transport Order");
    }

    /**
     * Converts the spinner position to a list index by subtracting one. Example: position 3
     * returns package type 2. Position 0 returns null, and so does a position beyond the list.
     */
    public GoodsPackageType getGoodsPackageType() {
        int position = spinnerGoodsType.getSelectedItemPosition();
        if (position > 0) {
            position--;
            if (mobileAppConfiguration.getBasicData().getPackageTypes().size() > position) {
                return mobileAppConfiguration.getBasicData().getPackageTypes().get(position);
            }
        }
        return null;
    }

    /**
     * Steps the field by one, up or down. Unparseable text, such as an empty field, counts as 0.
     * The result is clamped to the measure's max first, then to its min. With no measure, or when
     * the result is inside the range, it is floored at 0. Example: min 1, max 99, field "99", plus
     * → 100 → 99. Example: no measure, empty field, minus → -1 → 0.
     */
    private void crementValue(final EditText et, boolean isReal, boolean minus, GoodsMeasure goodsMeasure) {
        if (isReal) {
            double curVal = 0;
            try {
                curVal = Double.parseDouble(et.getText().toString());
            } catch (Exception e) {
                e.printStackTrace();
            }
            double newVal = curVal + (minus ? -1 : 1);
            if (goodsMeasure != null && newVal > goodsMeasure.getMaxValue()) {
                newVal = goodsMeasure.getMaxValue();
            } else if (goodsMeasure != null && newVal < goodsMeasure.getMinValue()) {
                newVal = goodsMeasure.getMinValue();
            } else if (newVal < 0) {
                newVal = 0;
            }
            // Written with Java's default double text, so 3 becomes "3.0" rather than the
            // two-decimal form the other paths use.
            et.setText(newVal + "");
        } else {
            int curVal = 0;
            try {
                curVal = Integer.parseInt(et.getText().toString());
            } catch (Exception e) {
                e.printStackTrace();
            }
            // Integer variant of the same clamping; the bounds are cast down to int, so a max of
            // 9.9 clamps to 9.
            int newVal = curVal + (minus ? -1 : 1);
            if (goodsMeasure != null && newVal > goodsMeasure.getMaxValue()) {
                newVal = (int) goodsMeasure.getMaxValue();
            } else if (goodsMeasure != null && newVal < goodsMeasure.getMinValue()) {
                newVal = (int) goodsMeasure.getMinValue();
            } else if (newVal < 0) {
                newVal = 0;
            }
            et.setText(newVal + "");
        }
    }

    @OnClick(R.id.manageGood_tv_applyVolume)
    public void applyVolume() {
        fixDecimalInput();
        int width = 0;
        try {
            width = Integer.parseInt(et_width.getText().toString());
        } catch (Exception e) {
            e.printStackTrace();
        }
        int length = 0;
        try {
            length = Integer.parseInt(et_length.getText().toString());
        } catch (Exception e) {
            e.printStackTrace();
        }
        int height = 0;
        try {
            height = Integer.parseInt(et_height.getText().toString());
        } catch (Exception e) {
            e.printStackTrace();
        }
        // dimensions in cm, volume in cubic metres
        double number = (double) length * (double) width * (double) height / 1000000.0;
        et_volume.setText(String.format(Locale.US, "%.2f", number));
    }
}
