/*
 * Shows the vehicle's customer order templates either as a swipeable pager with a position counter
 * or as a vertical list, chosen from a stored preference when the view is built. The refresh menu
 * action fetches templates from the server, replaces every stored COTemplate in Realm with the
 * multistop ones, and tells the visible adapter to reload. Adapters call back into createOrder
 * when a template is used; it posts a create request and reports the outcome in a toast. Only the
 * adapter for the chosen layout is created, so later code checks the pager's visibility to pick
 * the one that exists.
 */
package dk.eg.alystra.cr.views.fragments;

import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.android.volley.VolleyError;

import dk.eg.alystra.cr.App;
import dk.eg.alystra.cr.R;
import dk.eg.alystra.cr.Variable;
import dk.eg.alystra.cr.adapters.COTemplatePagerAdapter;
import dk.eg.alystra.cr.adapters.OrderTemplateListAdapter;
import dk.eg.alystra.cr.models.User;
import dk.eg.alystra.cr.models.customerOrderTemplate.COTemplate;
import dk.eg.alystra.cr.utils.CPreferenceManager;
import dk.eg.alystra.cr.viewControllers.OrderTemplateViewController;
import dk.eg.alystra.cr.volley.base.RequestManager;
import dk.eg.alystra.cr.volley.requests.CreateMultiStopCOFromTemplateRequest;
import dk.eg.alystra.cr.volley.requests.GetVehicleCOTemplatesRequest;
import dk.eg.alystra.cr.volley.responses.CreateMultiStopCOFromTemplateResponse;
import dk.eg.alystra.cr.volley.responses.GetVehicleCOTemplatesResponse;

import io.realm.Realm;

import java.text.SimpleDateFormat;
import java.util.Calendar;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Handed to both adapters as their click listener, so either layout routes template use to
 * createOrder.
 */
public class COTemplatesFragment extends Fragment implements OrderTemplateViewController.OrderTemplateCLickListener {
    public static String TAG = "COTemplatesFragment";

    /**
     * These view fields are filled by ButterKnife.bind in onCreateView and are not usable before
     * it.
     */
    @BindView(R.id.templatesPager)
    ViewPager templatesPager;
    @BindView(R.id.templatesList)
    RecyclerView templatesList;
    @BindView(R.id.templatesProgress)
    ProgressBar templatesProgress;
    @BindView(R.id.templatesCounter)
    TextView templatesCounter;
    /**
     * Only one of these two adapters is created, matching the layout chosen in onCreateView; the
     * other stays null.
     */
    COTemplatePagerAdapter templatePagerAdapter;
    OrderTemplateListAdapter templateListAdapter;

    static COTemplatesFragment newInstance(int index) {
        COTemplatesFragment fragment = new COTemplatesFragment();

        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Needed so the refresh item from onCreateOptionsMenu is shown and its clicks reach
        // onOptionsItemSelected.
        setHasOptionsMenu(true);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_co_templates, container, false);
        ButterKnife.bind(this, view);
        getActivity().setTitle(getResources().getString(R.string.templates));

        CPreferenceManager preferenceManager = new CPreferenceManager(getContext());
        String viewType = preferenceManager.getStringValue(Variable.TEMPLATE_LIST_VIEW_TYPE_ATTRIBUTE);
        // A missing preference counts as PAGER, so the pager is the default; any other stored
        // value selects the list.
        if (viewType == null || "PAGER".equals(viewType)) {
            this.templatesPager.setVisibility(View.VISIBLE);
            this.templatesList.setVisibility(View.GONE);
            this.templatesCounter.setVisibility(View.VISIBLE);

            // Crop part of previous and next item that are displayed
            this.templatesPager.setPageMargin(-70);
            this.templatesPager.setHorizontalFadingEdgeEnabled(true);
            this.templatesPager.setFadingEdgeLength(50);

            this.templatePagerAdapter = new COTemplatePagerAdapter(getActivity(), this);

            this.templatesPager.setAdapter(this.templatePagerAdapter);
            // The counter starts at the first page before any page change has been reported.
            this.templatesCounter.setText("1/" + this.templatePagerAdapter.getCount());
            this.templatesPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                @Override
                public void onPageScrolled(int i, float v, int i1) {
                }

                @Override
                public void onPageSelected(int position) {
                    // Converts the zero-based page to a one-based label, e.g. page index 2 with 5
                    // templates shows 3/5.
                    templatesCounter.setText((position + 1) + "/" + templatePagerAdapter.getCount());
                }

                @Override
                public void onPageScrollStateChanged(int i) {
                }
            });
        } else {
            this.templatesPager.setVisibility(View.GONE);
            this.templatesList.setVisibility(View.VISIBLE);
            this.templatesCounter.setVisibility(View.GONE);

            // The list shares the same click listener as the pager, but has no counter, which
            // stays hidden.
            this.templateListAdapter = new OrderTemplateListAdapter(this);
            this.templatesList.setLayoutManager(new LinearLayoutManager(this.getContext()));
            this.templatesList.setItemAnimator(new DefaultItemAnimator());
            this.templatesList.setAdapter(this.templateListAdapter);
        }
        return view;
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        inflater.inflate(R.menu.menu_templates, menu);
    }

    @Override
    public void onPrepareOptionsMenu(Menu menu) {
        MenuItem item = menu.findItem(R.id.action_refresh);
        Drawable iconDrawable = item.getIcon();
        if (iconDrawable != null) {
            // Mutating first gives this menu item its own drawable state, so the tint does not
            // spread to other users of the same icon resource.
            iconDrawable.mutate();
            // SRC_ATOP paints white only where the icon is opaque, keeping its shape and
            // transparency.
            iconDrawable.setColorFilter(getResources().getColor(R.color.white), PorterDuff.Mode.SRC_ATOP);
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        if (item.getItemId() == R.id.action_refresh) {
            // Runs when the template request succeeds; it rewrites the local store first and only
            // then refreshes the views that read from it.
            com.android.volley.Response.Listener<GetVehicleCOTemplatesResponse> listener = new com.android.volley.Response.Listener<GetVehicleCOTemplatesResponse>() {
                @Override
                public void onResponse(final GetVehicleCOTemplatesResponse response) {
                    Log.v("GetVehicleCOTemplates", "response = " + response);

                    Realm realm = null;
                    try {
                        realm = App.getInstance().getRealm();
                        // Delete and insert happen in one Realm transaction, so readers see the
                        // old set or the new set, never the emptied table in between.
                        realm.executeTransaction(new Realm.Transaction() {
                            @Override
                            public void execute(Realm realm) {
                                realm.delete(COTemplate.class);

                                // A null or empty response still leaves the table emptied by the
                                // delete above.
                                if (response != null && response.getOrderTemplates() != null && response.getOrderTemplates().size() > 0) {
                                    for (COTemplate o : response.getOrderTemplates()) {
                                        // Only templates whose transport leg scheme is MULTISTOP,
                                        // in any letter case, are stored; every other template in
                                        // the response is dropped.
                                        if ("MULTISTOP".equalsIgnoreCase(o.getTransportLegScheme())) {
                                            realm.insertOrUpdate(o);
                                        }

                                    }
                                }
                            }
                        });
                    } finally {
                        // Closed in finally so the Realm instance is released even when the
                        // transaction throws.
                        if (realm != null) {
                            realm.close();
                        }
                    }

                    // The visible widget tells which adapter was created in onCreateView; each
                    // reloads its templates from the store just written.
                    if (templatesPager.getVisibility() == View.VISIBLE) {
                        templatePagerAdapter.loadTemplates();
                        templatePagerAdapter.notifyDataSetChanged();
                    } else {
                        templateListAdapter.loadTemplates();
                        templateListAdapter.notifyDataSetChanged();
                    }
                }
            };

            // Enqueued on the shared request queue; the store and views change only when the
            // listener above receives a response.
            RequestManager.Companion.getInstance().addToRequestQueue(new GetVehicleCOTemplatesRequest(listener, null));
        }
            return super.onOptionsItemSelected(item);
    }

    @Override
    public void createOrder(long templateId, long vehicleId, Calendar calendar, String queueName) {
        // The user is loaded from stored data to supply the unit id sent with the request.
        User user = new User();
        user.loadUser(getContext());

        // The progress bar is shown here and hidden again in both the success and the error
        // callback.
        templatesProgress.setVisibility(View.VISIBLE);
        // The pattern includes milliseconds and a numeric zone offset without a colon, such as
        // +0100.
        final SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSSZ");
        CreateMultiStopCOFromTemplateRequest request = new CreateMultiStopCOFromTemplateRequest(user.getUnitId(), templateId, vehicleId, sdf.format(calendar.getTime()), queueName, new com.android.volley.Response.Listener<CreateMultiStopCOFromTemplateResponse>() {

            @Override
            public void onResponse(CreateMultiStopCOFromTemplateResponse response) {
                templatesProgress.setVisibility(View.GONE);
                Toast.makeText(getContext(), R.string.order_creation_success, Toast.LENGTH_SHORT).show();
            }
        }, new com.android.volley.Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                templatesProgress.setVisibility(View.GONE);

                // The error body is decoded with the platform default charset; it is null when
                // there was no network response at all, such as on a timeout.
                String response = (error.networkResponse != null && error.networkResponse.data != null) ? new String(error.networkResponse.data) : null;

                // -1 stays when no code could be read: no body, a body that is not JSON, or JSON
                // without an integer errorCode, since getInt throws JSONException then.
                int errorCode = -1;
                if (response != null) {
                    Log.e("CreateCOFromTemplate", "Error Response: " + response);
                    try {
                        JSONObject errorObj = new JSONObject(response);
                        errorCode = errorObj.getInt("errorCode");
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
                // Code 1012 shows the order_creation_success_not_dispatched text instead of a
                // failure; any other parsed code is appended, e.g. code 500 gives the fail text
                // followed by (500).
                if (errorCode == 1012) {
                    Toast.makeText(getContext(), R.string.order_creation_success_not_dispatched, Toast.LENGTH_SHORT).show();
                } else if (errorCode != -1) {
                    String fail = getResources().getText(R.string.order_creation_fail).toString();
                    Toast.makeText(getContext(), String.format("%1$s (%2$d)", fail, errorCode), Toast.LENGTH_SHORT).show();
                } else {
                    Toast.makeText(getContext(), R.string.order_creation_fail, Toast.LENGTH_SHORT).show();
                }
            }
        });

        RequestManager.Companion.getInstance().addToRequestQueue(request);
    }

}
