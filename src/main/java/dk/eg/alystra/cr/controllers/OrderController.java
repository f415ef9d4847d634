/*
 * Reads and clears the Realm tables of stored transport orders and order groups. Each order row
 * holds its order as JSON, which Gson turns into a plain TransportOrder, plus a separate rank
 * column. Each method opens the default Realm, does its work and closes the instance before
 * returning. The returned orders are Gson-built objects rather than Realm rows, so they stay
 * usable after the close. "Grouped" orders are those whose id also appears in the group table.
 */
package dk.eg.alystra.cr.controllers;

import android.util.Log;

import com.google.gson.Gson;

import dk.eg.alystra.cr.models.TransportOrder;
import dk.eg.alystra.cr.models.TransportOrderGroupPersistent;
import dk.eg.alystra.cr.models.TransportOrderPersistent;

import io.realm.Realm;
import io.realm.RealmResults;

import java.util.ArrayList;

public class OrderController {

    public static String TAG = "OrderController";

    public void clearTransportOrderTable() {
        Realm realm = Realm.getDefaultInstance();

        // Both tables are emptied inside one transaction, so a commit clears both together.
        realm.beginTransaction();

        RealmResults<TransportOrderPersistent> transportOrder = realm.where(TransportOrderPersistent.class).findAll();
        transportOrder.deleteAllFromRealm();

        RealmResults<TransportOrderGroupPersistent> transportOrderGroup = realm.where(TransportOrderGroupPersistent.class).findAll();
        transportOrderGroup.deleteAllFromRealm();

        realm.commitTransaction();
        realm.close();

        Log.d(TAG, "Clearing transportOrderDb");
    }

    /**
     * Empties only the group table and leaves the order rows in place.
     */
    public void clearOrderGroup(){
        Realm realm = Realm.getDefaultInstance();

        realm.beginTransaction();
        RealmResults<TransportOrderGroupPersistent> tog = realm.where(TransportOrderGroupPersistent.class).findAll();
        tog.deleteAllFromRealm();

        realm.commitTransaction();
        realm.close();
    }


    public ArrayList<TransportOrder> getTransportOrders() {
        final ArrayList<TransportOrder> transportOrderList = new ArrayList<>();

        Realm realm = Realm.getDefaultInstance();
        RealmResults<TransportOrderPersistent> results = realm.where(TransportOrderPersistent.class).findAll();
        Log.d(TAG, "results size in db: " + results.size());

        for (int i = 0; i < results.size(); i++) {
            TransportOrderPersistent transportOrderDb = results.get(i);
            // Gson returns null for null or empty JSON; such rows are logged and skipped instead
            // of added.
            TransportOrder transportOrder = getTransportOrderByJson(transportOrderDb.getJson());

            if(transportOrder != null){
                // Rank is stored as its own column, not inside the JSON, so it is copied onto the
                // parsed order.
                transportOrder.setRank(transportOrderDb.getRank());
                transportOrderList.add(transportOrder);
            }else {
                Log.d(TAG, "Order is null: " + transportOrderDb.getTransportOrderId());
            }
        }

        realm.close();
        return transportOrderList;
    }


    /**
     * Malformed JSON makes Gson throw JsonSyntaxException rather than return null.
     */
    public TransportOrder getTransportOrderByJson(String json) {
        Gson gson = new Gson();
        return gson.fromJson(json, TransportOrder.class);
    }

    public TransportOrder getTransportOrderByOid(long oid) {
        Realm realm = Realm.getDefaultInstance();
        // findFirst yields null when no row has this id, and the method then returns null.
        TransportOrderPersistent transportOrderDb = realm.where(TransportOrderPersistent.class).equalTo("transportOrderId", oid).findFirst();

        TransportOrder transportOrder = null;

        if (transportOrderDb != null) {
            transportOrder = getTransportOrderByJson(transportOrderDb.getJson());
            if(transportOrder != null){
                transportOrder.setRank(transportOrderDb.getRank());
            }
        }

        realm.close();
        return transportOrder;
    }

    /**
     * Example: with order rows 5 and 7 and a single group row whose transportOrderOid is 7, the
     * result holds only order 7. Unlike getTransportOrders, no rank is copied here.
     */
    public ArrayList<TransportOrder> getGroupedTransportOrders() {
        final ArrayList<TransportOrder> transportOrderList = new ArrayList<>();

        Realm realm = Realm.getDefaultInstance();
        RealmResults<TransportOrderPersistent> results = realm.where(TransportOrderPersistent.class).findAll();
        Log.d(TAG, "results size in db: " + results.size());

        for (int i = 0; i < results.size(); i++) {
            TransportOrderPersistent transportOrderDb = results.get(i);
            // Runs one count query on the group table for each order row.
            if (transportOrderDb != null && realm.where(TransportOrderGroupPersistent.class).equalTo("transportOrderOid", transportOrderDb.getTransportOrderId()).count() > 0) {
                TransportOrder transportOrder = getTransportOrderByJson(transportOrderDb.getJson());

                if(transportOrder != null){
                    transportOrderList.add(transportOrder);
                }else {
                    Log.d(TAG, "Order is null: " + transportOrderDb.getTransportOrderId());
                }
            }
        }

        realm.close();
        return transportOrderList;
    }
}
