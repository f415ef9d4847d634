/*
 * Keeps JSON documents in Realm as JsonPersistent rows keyed by a string id, and turns two of them
 * back into typed objects with Gson. The update methods act as an upsert: isJsonObjectExist picks
 * between updateJsonObject and addJsonObject. The getters fall back to a freshly built object when
 * getJsonObject finds no row. Every query uses the Realm from App.getInstance().getRealm(), and
 * this class never closes it.
 */
package dk.eg.alystra.cr.controllers;

import android.content.Context;

import com.google.gson.Gson;

import dk.eg.alystra.cr.App;
import dk.eg.alystra.cr.models.DeviationStructure;
import dk.eg.alystra.cr.models.JsonPersistent;
import dk.eg.alystra.cr.models.configuration.MobileAppConfiguration;

import io.realm.Realm;
import io.realm.RealmResults;

/**
 * Controller to handle
 * persistence of json objects.
 */
public class JsonPersistentController {

    public static String TAG = "JsonPersistentController";

    /**
     * Fixed ids used as the "id" key of the stored rows; one per document kind.
     */
    public static String DEVIATION_STRUCTURE_ID = "deviationStructure";
    public static String MOBILE_APP_CONFIGURATION_ID = "mobileAppConfiguration";

    /**
     * Returns the Gson parse of the stored JSON, or a default-constructed configuration when no
     * row exists yet.
     */
    public MobileAppConfiguration getMobileAppConfiguration(Context context) {
        final MobileAppConfiguration mobileAppConfiguration = new MobileAppConfiguration();

        String jsonString = getJsonObject(context, MOBILE_APP_CONFIGURATION_ID);
        if (jsonString != null) {
            Gson gson = new Gson();
            return gson.fromJson(jsonString, MobileAppConfiguration.class);
        }

        return mobileAppConfiguration;
    }

    /**
     * Choosing update over insert when a row exists means repeated calls overwrite the stored JSON
     * instead of creating further rows for the same id.
     */
    public void updateMobileAppConfiguration(Context context, String json) {
        if (isJsonObjectExist(context, MOBILE_APP_CONFIGURATION_ID)) {
            updateJsonObject(context, MOBILE_APP_CONFIGURATION_ID, json);
        } else {
            addJsonObject(context, MOBILE_APP_CONFIGURATION_ID, json);
        }
    }


    public DeviationStructure getDeviationStructure(Context context) {
        DeviationStructure deviationStructure = new DeviationStructure();

        String jsonString = getJsonObject(context, DEVIATION_STRUCTURE_ID);
        if (jsonString != null) {
            Gson gson = new Gson();
            deviationStructure = gson.fromJson(jsonString, DeviationStructure.class);
        }

        // The relationship fix runs on both the parsed and the default structure, so callers get
        // the same post-processing either way.
        deviationStructure.fixDeviationRelationship();

        return deviationStructure;
    }


    public void updateDeviationStructure(Context context, String json) {
        if (isJsonObjectExist(context, DEVIATION_STRUCTURE_ID)) {
            updateJsonObject(context, DEVIATION_STRUCTURE_ID, json);
        } else {
            addJsonObject(context, DEVIATION_STRUCTURE_ID, json);
        }
    }

    /**
     * True as soon as one or more rows carry the id.
     */
    public boolean isJsonObjectExist(Context context, String id) {
        //Find number of matching items
        RealmResults<JsonPersistent> results = App.getInstance().getRealm()
            .where(JsonPersistent.class)
            .equalTo("id", id)
            .findAll();

        return (results.size() != 0);
    }

    /**
     * Runs in a single write transaction and changes only the first matching row; with no match
     * the transaction commits with no change.
     */
    public void updateJsonObject(Context context, String id, String json) {
        Realm realm = App.getInstance().getRealm();

        realm.beginTransaction();

        RealmResults<JsonPersistent> results = realm.where(JsonPersistent.class)
            .equalTo("id", id)
            .findAll();

        if (results.size() > 0) {
            JsonPersistent jsonPersisten = results.get(0);
            jsonPersisten.setJson(json);
        }

        realm.commitTransaction();
    }

    public void addJsonObject(Context context, String id, String json) {
        Realm realm = App.getInstance().getRealm();
        realm.beginTransaction();
        // A new row is created without any check for the id, which is why the update methods call
        // isJsonObjectExist first.
        JsonPersistent jsonPersistent = realm.createObject(JsonPersistent.class);
        jsonPersistent.setId(id);
        jsonPersistent.setJson(json);
        realm.commitTransaction();
    }

    /**
     * Returns null when nothing is stored, and the typed getters treat that as "use defaults".
     */
    public String getJsonObject(Context context, String id) {
        //Find matching items
        RealmResults<JsonPersistent> results = App.getInstance().getRealm()
            .where(JsonPersistent.class)
            .equalTo("id", id)
            .findAll();

        if (results.size() > 0) {
            JsonPersistent jsonPersistent = results.get(0);
            return jsonPersistent.getJson();
        }

        return null;
    }

}
