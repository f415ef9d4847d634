/*
 * Holds the state of a deviation-registration screen: a three-level choice of deviation type,
 * cause and action drawn from a deviation structure loaded at construction, plus photos and the
 * order being reported on. The three current* lists hold the options offered at each level.
 * Choosing a type rebuilds the cause list from that type, and choosing a cause rebuilds the action
 * list from that cause. Each setter for a higher level resets the levels below it to null, so an
 * earlier lower-level choice is dropped whenever its parent changes.
 */
package dk.eg.alystra.cr.ViewModel;

import android.content.Context;
import android.util.Log;

import dk.eg.alystra.cr.controllers.JsonPersistentController;
import dk.eg.alystra.cr.model.LookupOrder;
import dk.eg.alystra.cr.models.DeviationAction;
import dk.eg.alystra.cr.models.DeviationCause;
import dk.eg.alystra.cr.models.DeviationStructure;
import dk.eg.alystra.cr.models.DeviationType;
import dk.eg.alystra.cr.models.Photo;
import dk.eg.alystra.cr.models.TransportOrder;
import dk.eg.alystra.cr.models.configuration.MobileAppConfiguration;

import java.util.ArrayList;

public class TransportOrderDeviationViewModel {
    public static String TAG = TransportOrderDeviationViewModel.class.getSimpleName();
    /**
     * Field initializers run before the constructor body even though some fields are declared
     * after it, so these lists already exist when the setup calls clear them. The setup methods
     * refill these same list objects in place, so anyone holding a list from a getter sees the
     * rebuilt contents unless a setter has swapped in another list.
     */
    private ArrayList<DeviationType> currentDeviationTypes = new ArrayList<>();
    private ArrayList<DeviationCause> currentDeviationCauses = new ArrayList<>();
    private ArrayList<DeviationAction> currentDeviationActions = new ArrayList<>();

    /**
     * Loads the structure and configuration through JsonPersistentController, then fills the
     * option lists. No type or cause is selected yet, so only the type list gets entries and the
     * cause and action lists end up empty.
     */
    public TransportOrderDeviationViewModel(Context context) {
        JsonPersistentController jsonPersistentController = new JsonPersistentController();
        deviationStructure = jsonPersistentController.getDeviationStructure(context);
        mobileAppConfiguration = jsonPersistentController.getMobileAppConfiguration(context);
        // Must run after deviationStructure is assigned, since it iterates that structure's types.
        setupCurrentDeviationTypes();
        setupCurrentDeviationCases();
        setupCurrentDeviationActions();
    }

    private DeviationStructure deviationStructure;
    private MobileAppConfiguration mobileAppConfiguration;

    private DeviationType currentDeviationType;
    private DeviationCause currentDeviationCause;
    private DeviationAction currentDeviationAction;

    private ArrayList<Photo> photos = new ArrayList<>();

    private TransportOrder transportOrder;
    private LookupOrder lookupOrder;

    public ArrayList<DeviationType> getCurrentDeviationTypes() {
        return currentDeviationTypes;
    }

    public void setCurrentDeviationTypes(ArrayList<DeviationType> currentDeviationTypes) {
        this.currentDeviationTypes = currentDeviationTypes;
    }

    public ArrayList<DeviationCause> getCurrentDeviationCauses() {
        return currentDeviationCauses;
    }

    public void setCurrentDeviationCauses(ArrayList<DeviationCause> currentDeviationCauses) {
        this.currentDeviationCauses = currentDeviationCauses;
    }

    public ArrayList<DeviationAction> getCurrentDeviationActions() {
        return currentDeviationActions;
    }

    public void setCurrentDeviationActions(ArrayList<DeviationAction> currentDeviationActions) {
        this.currentDeviationActions = currentDeviationActions;
    }

    /**
     * Discards the earlier contents, then copies every type of the structure into the type list in
     * the structure's order.
     */
    public void setupCurrentDeviationTypes(){
        currentDeviationTypes.clear();
        for (DeviationType deviationType: deviationStructure.getDeviationTypes()){
            currentDeviationTypes.add(deviationType);
        }
    }

    /**
     * Rebuilds the causes from the selected type, or leaves the list empty when no type is
     * selected. Example: a type with 3 causes yields a 3-entry list and logs 3.
     */
    public void setupCurrentDeviationCases(){
        currentDeviationCauses.clear();
        if(currentDeviationType != null) {
            for (DeviationCause deviationCause : currentDeviationType.getCauses()) {
                currentDeviationCauses.add(deviationCause);
            }
            Log.d(TAG, "Current type has causes: " + currentDeviationType.getCauses().size());
        }
    }

    /**
     * Rebuilds the actions from the selected cause, or leaves the list empty when no cause is
     * selected.
     */
    public void setupCurrentDeviationActions(){
        currentDeviationActions.clear();
        if(currentDeviationCause != null) {
            for (DeviationAction deviationAction : currentDeviationCause.getActions()) {
                currentDeviationActions.add(deviationAction);
            }
        }
    }

    public DeviationStructure getDeviationStructure() {
        return deviationStructure;
    }


    public DeviationType getCurrentDeviationType() {
        return currentDeviationType;
    }

    /**
     * Clears the cause first, which also clears the action and empties the action list, then
     * rebuilds the causes from the new type. Passing null leaves both lower lists empty.
     */
    public void setCurrentDeviationType(DeviationType currentDeviationType) {
        this.currentDeviationType = currentDeviationType;
        setCurrentDeviationCause(null);
        setupCurrentDeviationCases();
    }

    public DeviationCause getCurrentDeviationCause() {
        return currentDeviationCause;
    }

    /**
     * Clears the action and rebuilds the action list for the new cause; passing null empties it.
     */
    public void setCurrentDeviationCause(DeviationCause currentDeviationCause) {
        this.currentDeviationCause = currentDeviationCause;
        setCurrentDeviationAction(null);
        setupCurrentDeviationActions();
    }

    public DeviationAction getCurrentDeviationAction() {
        return currentDeviationAction;
    }

    /**
     * Lowest level, so nothing below it is reset.
     */
    public void setCurrentDeviationAction(DeviationAction currentDeviationAction) {
        this.currentDeviationAction = currentDeviationAction;
    }

    public MobileAppConfiguration getMobileAppConfiguration() {
        return mobileAppConfiguration;
    }

    public void setMobileAppConfiguration(MobileAppConfiguration mobileAppConfiguration) {
        this.mobileAppConfiguration = mobileAppConfiguration;
    }

    /**
     * Returns the live list, so additions made by callers are kept in this view model.
     */
    public ArrayList<Photo> getPhotos() {
        return photos;
    }

    public void setPhotos(ArrayList<Photo> photos) {
        this.photos = photos;
    }


    public TransportOrder getTransportOrder() {
        return transportOrder;
    }

    public void setTransportOrder(TransportOrder transportOrder) {
        this.transportOrder = transportOrder;
    }

    public LookupOrder getLookupOrder() {
        return lookupOrder;
    }

    public void setLookupOrder(LookupOrder lookupOrder) {
        this.lookupOrder = lookupOrder;
    }
}
