/*
 * Lets a driver toggle a break and, when the stored mobile app configuration enables them, look up
 * queue positions and today's earnings. onCreateView wires the buttons, hides the optional ones
 * per configuration and asks the server for the unit's status; that status string, kept in
 * currentUnitStatus, decides whether the break button starts a break, ends one or is disabled.
 * Each action shows the progress bar, adds a Volley request to the RequestManager singleton queue
 * and, in its callbacks, hides the bar and touches the UI only while the fragment is still added,
 * mapping failures through VolleyErrorUtil to snackbar messages.
 */
package dk.eg.alystra.cr.views.fragments;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ProgressBar;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;

import com.android.volley.Response;
import com.android.volley.VolleyError;

import dk.eg.alystra.cr.R;
import dk.eg.alystra.cr.controllers.JsonPersistentController;
import dk.eg.alystra.cr.models.QueuePosition;
import dk.eg.alystra.cr.models.configuration.MobileAppConfiguration;
import dk.eg.alystra.cr.utils.ViewUtil;
import dk.eg.alystra.cr.volley.base.RequestManager;
import dk.eg.alystra.cr.volley.base.VolleyErrorUtil;
import dk.eg.alystra.cr.volley.requests.GetOrderSumRequest;
import dk.eg.alystra.cr.volley.requests.GetUnitPlaceInQueueRequest;
import dk.eg.alystra.cr.volley.requests.GetUnitStateRequest;
import dk.eg.alystra.cr.volley.requests.PutUnitEndPauseRequest;
import dk.eg.alystra.cr.volley.requests.PutUnitStartPauseRequest;
import dk.eg.alystra.cr.volley.responses.GetOrderSumResponse;
import dk.eg.alystra.cr.volley.responses.GetUnitPlaceInQueueResponse;
import dk.eg.alystra.cr.volley.responses.GetUnitStateResponse;
import dk.eg.alystra.cr.volley.responses.SimpleStatusResponse;
import dk.eg.alystra.cr.models.MessageType;

/**
 * Class for control the "extra" functions. These includes the break button, the queue rank
 * and earnings (if the broker supports these functions).
 */
public class MiscellaneousFragment extends Fragment {
    public static String TAG = "MiscellaneousFragment";

    /**
     * Set from getActivity in onCreateView and later cast to Activity to check isFinishing before
     * a dialog is shown.
     */
    Context context;
    private Button startBreak, queueRank, todaysEarnings;
    /**
     * Server status string; "NONE" is the local value used before the first reply and after a
     * failed status request, and it leaves the break button disabled.
     */
    private String currentUnitStatus;
    private ProgressBar progressBar;

    JsonPersistentController jsonPersistentController;
    MobileAppConfiguration mobileAppConfiguration;

    static MiscellaneousFragment newInstance(int num) {
        return new MiscellaneousFragment();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setHasOptionsMenu(true);

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.miscellaneous_fragment, container, false);

        startBreak = (Button) v.findViewById(R.id.startBreak);
        todaysEarnings = (Button) v.findViewById(R.id.todaysEarnings);
        queueRank = (Button) v.findViewById(R.id.queueRank);
        progressBar = (ProgressBar) v.findViewById(R.id.miscProgressBar);

        // Set tiltle
        getActivity().setTitle(getResources().getString(R.string.miscellaneous));
        context = getActivity();
        // Until the status request answers, clicks on the break button do nothing, because "NONE"
        // matches neither branch of the click handler.
        currentUnitStatus = "NONE";

        jsonPersistentController = new JsonPersistentController();
        // Read from persisted JSON; the configuration and its general properties must be present,
        // since their flags are read below directly.
        mobileAppConfiguration = jsonPersistentController.getMobileAppConfiguration(getActivity());

        startBreak.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Uses the same status groups as refreshBreakButtons: IN_WORK or EMPTY start a
                // break, PAUSED ends it, anything else is ignored.
                if ("IN_WORK".equals(currentUnitStatus) || "EMPTY".equals(currentUnitStatus)) {
                    startBreakFuc();
                } else if ("PAUSED".equals(currentUnitStatus)) {
                    endBreakFuc();
                }
            }
        });

        queueRank.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                queueRankFuc();
            }
        });

        // GONE rather than INVISIBLE, so a hidden button takes no space in the layout; its click
        // listener is still attached but cannot be reached.
        final boolean unitRevenueSupport = mobileAppConfiguration.getGeneralProperties().getCrUnitRevenueSupport();
        if (unitRevenueSupport) {
            todaysEarnings.setVisibility(View.VISIBLE);
        } else {
            todaysEarnings.setVisibility(View.GONE);
        }

        todaysEarnings.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                todaysEarningsFuc();
            }
        });


        final boolean queuePlace = mobileAppConfiguration.getGeneralProperties().getQueuePlaceSupport();
        if (queuePlace) {
            queueRank.setVisibility(View.VISIBLE);
        } else {
            queueRank.setVisibility(View.GONE);
        }

        // Sent last, after all views are bound, because its callback updates startBreak.
        getCurrentUnitStatus();

        return v;
    }

    /**
     * Get the current status for the unit
     */
    public void getCurrentUnitStatus() {
        showProgress();

        GetUnitStateRequest getUnitStateRequest = new GetUnitStateRequest(new Response.Listener<GetUnitStateResponse>() {
            @Override
            public void onResponse(GetUnitStateResponse response) {
                hideProgress();
                // The status is stored even if the fragment was detached meanwhile, but the button
                // is refreshed only while it is added, since refreshBreakButtons reads resources.
                currentUnitStatus = response.getUnitStatus();
                if (isAdded()) {
                    refreshBreakButtons();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // hideProgress does its own attachment check, so it can run here before any
                // isAdded test.
                hideProgress();
                // Resetting to "NONE" without a refresh leaves the button looking as the layout or
                // an earlier refresh left it, while the click handler ignores it.
                currentUnitStatus = "NONE";
            }
        });

        // The request is only queued here; currentUnitStatus changes later in the listeners, so
        // code right after this call cannot rely on it being updated.
        RequestManager.Companion.getInstance().addToRequestQueue(getUnitStateRequest);

    }

    /**
     * Sets the current state of the unit to the "paused" state
     */
    public void startBreakFuc() {
        // Paired with hideProgress in both listeners, so the bar is visible while the request is
        // pending.
        showProgress();

        PutUnitStartPauseRequest putUnitStartPauseRequest = new PutUnitStartPauseRequest(new Response.Listener<SimpleStatusResponse>() {
            @Override
            public void onResponse(SimpleStatusResponse response) {
                hideProgress();

                if (isAdded()) {
                    ViewUtil.showSnackBar(getActivity(), startBreak, getString(R.string.pause_started), MessageType.SUCCESS);
                    // The new status is set locally from the success reply instead of asking the
                    // server again; for example IN_WORK becomes PAUSED, and the refresh turns the
                    // button red with the end-break text.
                    currentUnitStatus = "PAUSED";
                    refreshBreakButtons();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // hideProgress is called both before and inside the isAdded block; the second call
                // changes nothing more.
                hideProgress();

                if (isAdded()) {
                    hideProgress();

                    // The RequestType selects how VolleyErrorUtil interprets the error; any error
                    // type not listed in the switch shows no message.
                    switch (VolleyErrorUtil.Companion.getErrorType(error, VolleyErrorUtil.RequestType.UNIT_BREAK)) {
                        case NO_NETWORK:
                            ViewUtil.showNoNetworkError(getActivity(), startBreak);
                            break;
                        case INVALID_LOGIN:
                            ViewUtil.showSnackBar(getActivity(), startBreak, getString(R.string.error_code_1002), MessageType.ERROR);
                            break;
                        case UNIT_NOT_FOUND:
                            ViewUtil.showSnackBar(getActivity(), startBreak, getString(R.string.error_1003_unit_not_found), MessageType.ERROR);
                            break;
                        case INVALID_RESPONSE:
                            ViewUtil.showSnackBar(getActivity(), queueRank, getString(R.string.invalid_response), MessageType.ERROR);
                            break;
                        case UNIT_STATE_DOES_NOT_EXIST:
                            ViewUtil.showSnackBar(getActivity(), startBreak, getString(R.string.error_status_does_not_exist), MessageType.ERROR);
                            break;
                        case UNIT_WRONG_STATE:
                            ViewUtil.showSnackBar(getActivity(), startBreak, getString(R.string.unit_invalid_status), MessageType.ERROR);
                            break;
                    }
                }
            }
        });

        RequestManager.Companion.getInstance().addToRequestQueue(putUnitStartPauseRequest);
    }

    /**
     * Ends the break and sets the current state of the unit to the "in work" state
     */
    public void endBreakFuc() {
        showProgress();

        PutUnitEndPauseRequest putUnitEndPauseRequest = new PutUnitEndPauseRequest(new Response.Listener<SimpleStatusResponse>() {
            @Override
            public void onResponse(SimpleStatusResponse response) {
                hideProgress();

                if (isAdded()) {
                    ViewUtil.showSnackBar(getActivity(), startBreak, getString(R.string.pause_started), MessageType.SUCCESS);
                    // Ending a break sets the local status to IN_WORK, so the refresh returns the
                    // button to the green start-break state.
                    currentUnitStatus = "IN_WORK";
                    refreshBreakButtons();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                hideProgress();

                if (isAdded()) {
                    hideProgress();

                    switch (VolleyErrorUtil.Companion.getErrorType(error, VolleyErrorUtil.RequestType.UNIT_BREAK)) {
                        case NO_NETWORK:
                            ViewUtil.showNoNetworkError(getActivity(), startBreak);
                            break;
                        case INVALID_LOGIN:
                            ViewUtil.showSnackBar(getActivity(), startBreak, getString(R.string.error_code_1002), MessageType.ERROR);
                            break;
                        case UNIT_NOT_FOUND:
                            ViewUtil.showSnackBar(getActivity(), startBreak, getString(R.string.error_1003_unit_not_found), MessageType.ERROR);
                            break;
                        case INVALID_RESPONSE:
                            ViewUtil.showSnackBar(getActivity(), queueRank, getString(R.string.invalid_response), MessageType.ERROR);
                            break;
                        case UNIT_STATE_DOES_NOT_EXIST:
                            ViewUtil.showSnackBar(getActivity(), startBreak, getString(R.string.error_status_does_not_exist), MessageType.ERROR);
                            break;
                        case UNIT_WRONG_STATE:
                            ViewUtil.showSnackBar(getActivity(), startBreak, getString(R.string.unit_invalid_status), MessageType.ERROR);
                            break;
                    }
                }
            }
        });

        RequestManager.Companion.getInstance().addToRequestQueue(putUnitEndPauseRequest);
    }

    /**
     * Fetches, shows, and parses a users earnings today
     */
    public void todaysEarningsFuc() {
        showProgress();

        GetOrderSumRequest getOrderSumRequest = new GetOrderSumRequest(new Response.Listener<GetOrderSumResponse>() {
            @Override
            public void onResponse(GetOrderSumResponse response) {
                // Here hideProgress is only reached while the fragment is added, and the dialog is
                // built from getActivity, which needs the fragment attached.
                if (isAdded()) {
                    hideProgress();

                    AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
                    // The server's order sum is shown as the dialog text just as it arrives.
                    builder.setMessage(response.getTransportOrderSum());
                    builder.setPositiveButton(getResources().getString(R.string.continue_txt), new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                        }
                    });

                    AlertDialog alert = builder.create();
                    // A dialog cannot be shown on an activity that is finishing, so it is skipped
                    // in that case.
                    if (!((Activity) context).isFinishing()) {
                        alert.show();
                    }
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                if (isAdded()) {
                    hideProgress();

                    // Uses the ORDER_SUM request type, whose codes map to the order-sum messages;
                    // other error types reach default and show nothing.
                    switch (VolleyErrorUtil.Companion.getErrorType(error, VolleyErrorUtil.RequestType.ORDER_SUM)) {
                        case NO_NETWORK:
                            ViewUtil.showNoNetworkError(getActivity(), queueRank);
                            break;
                        case INVALID_LOGIN:
                            ViewUtil.showSnackBar(getActivity(), queueRank, getString(R.string.error_code_1002), MessageType.ERROR);
                            break;
                        case ORDER_SUM_NO_STATUS:
                            ViewUtil.showSnackBar(getActivity(), queueRank, getString(R.string.get_order_sum_error_code_1041), MessageType.ERROR);
                            break;
                        case ORDER_SUM_ERROR_OCCURED:
                            ViewUtil.showSnackBar(getActivity(), queueRank, getString(R.string.get_order_sum_error_code_1042), MessageType.ERROR);
                            break;
                        case INVALID_RESPONSE:
                            ViewUtil.showSnackBar(getActivity(), queueRank, getString(R.string.invalid_response), MessageType.ERROR);
                            break;
                        default:
                            break;
                    }
                }
            }
        });

        RequestManager.Companion.getInstance().addToRequestQueue(getOrderSumRequest);
    }

    /**
     * Fetches, shows, and parses a users rank in the queue
     */
    public void queueRankFuc() {
        showProgress();

        GetUnitPlaceInQueueRequest getUnitPlaceInQueueRequest = new GetUnitPlaceInQueueRequest(new Response.Listener<GetUnitPlaceInQueueResponse>() {
            @Override
            public void onResponse(GetUnitPlaceInQueueResponse response) {
                if (isAdded()) {
                    hideProgress();
                    AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
                    StringBuilder stringBuilder = new StringBuilder();
                    boolean isEmpty = true;

                    // An empty list skips the loop and leaves isEmpty true.
                    if (response.getQueuePositions().size() > 0) {
                        for (QueuePosition queuePosition : response.getQueuePositions()) {
                            // Entries missing a name or a position are skipped; with two entries
                            // where one has a null name, the dialog shows one line.
                            if (queuePosition.getQueueName() != null && queuePosition.getQueuePosition() != null) {
                                final String formatString = getResources().getString(R.string.queueRank_position);
                                // The format string receives the queue name first and the position
                                // second, one entry per line.
                                stringBuilder.append(String.format(formatString, queuePosition.getQueueName(), queuePosition.getQueuePosition()));
                                stringBuilder.append("\n");
                                isEmpty = false;
                            }
                        }
                    }

                    // Still true when the list is empty or every entry was skipped, so the dialog
                    // shows the no-positions text instead of a blank message.
                    if (isEmpty) {
                        stringBuilder.append(getResources().getString(R.string.queueRank_no_positions));
                    }

                    builder.setMessage(stringBuilder);
                    builder.setPositiveButton(getResources().getString(R.string.continue_txt), new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                        }
                    });

                    AlertDialog alert = builder.create();
                    if (!((Activity) context).isFinishing()) {
                        alert.show();
                    }
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                if (isAdded()) {
                    hideProgress();
                    // Same handling as the other requests, but with the QUEUE_RANK request type
                    // and its own error strings.
                    switch (VolleyErrorUtil.Companion.getErrorType(error, VolleyErrorUtil.RequestType.QUEUE_RANK)) {
                        case NO_NETWORK:
                            ViewUtil.showNoNetworkError(getActivity(), queueRank);
                            break;
                        case INVALID_LOGIN:
                            ViewUtil.showSnackBar(getActivity(), queueRank, getString(R.string.error_code_1002), MessageType.ERROR);
                            break;
                        case QUEUE_RANK_NO_STATUS:
                            ViewUtil.showSnackBar(getActivity(), queueRank, getString(R.string.get_unit_place_in_queue_error_code_1041), MessageType.ERROR);
                            break;
                        case QUEUE_RANK_ERROR_OCCURED:
                            ViewUtil.showSnackBar(getActivity(), queueRank, getString(R.string.get_unit_place_in_queue_error_code_1043), MessageType.ERROR);
                            break;
                        case INVALID_RESPONSE:
                            ViewUtil.showSnackBar(getActivity(), queueRank, getString(R.string.invalid_response), MessageType.ERROR);
                            break;
                        default:
                            break;
                    }
                }
            }
        });

        RequestManager.Companion.getInstance().addToRequestQueue(getUnitPlaceInQueueRequest);
    }

    /**
     * Refreshes the break button based on unit status
     */
    public void refreshBreakButtons() {
        // Reads resources, so it is only called while the fragment is added; each caller checks
        // isAdded first.
        if ("IN_WORK".equals(currentUnitStatus) || "EMPTY".equals(currentUnitStatus)) {
            startBreak.setEnabled(true);
            startBreak.setActivated(true);
            startBreak.setBackgroundResource(R.drawable.button_green);
            startBreak.postInvalidate();
            startBreak.setText(getResources().getString(R.string.start_break));

        } else if ("PAUSED".equals(currentUnitStatus)) {
            // PAUSED shows a red button with the end-break text, and clicks then go to
            // endBreakFuc.
            startBreak.setBackground(getResources().getDrawable(R.drawable.button_red));
            startBreak.setText(getResources().getString(R.string.end_break));
            startBreak.setEnabled(true);
            startBreak.setActivated(true);
            startBreak.postInvalidate();

        } else {
            // Any other status, including "NONE", shows the start-break text but disables the
            // button.
            startBreak.setText(getResources().getString(R.string.start_break));
            startBreak.setEnabled(false);
            startBreak.setActivated(false);
            startBreak.postInvalidate();
        }
    }

    public void showProgress() {
        // Checking both the activity and the added state makes late network callbacks do nothing
        // once the fragment is gone.
        if (getActivity() != null && isAdded()) {
            progressBar.setVisibility(View.VISIBLE);
        }
    }

    public void hideProgress() {
        if (getActivity() != null && isAdded()) {
            progressBar.setVisibility(View.GONE);
        }
    }
}
