/*
 * Loads every stored transport order from its JSON. It then flags each order whose id also appears
 * in the TransportOrderCollection table as added to the collection, and records whether it was
 * added by search. setCollectionCheck opens its own Realm instance after getTransportOrders has
 * closed its own. A lookup by oid rebuilds and flags the full list on each call, then scans it.
 */
package dk.eg.alystra.cr.controllers;

import android.content.Context;
import android.util.Log;

import com.google.gson.Gson;

import dk.eg.alystra.cr.models.TransportOrder;
import dk.eg.alystra.cr.models.TransportOrderCollection;
import dk.eg.alystra.cr.models.TransportOrderPersistent;

import io.realm.Realm;
import io.realm.RealmResults;

import java.util.ArrayList;

public class TransportOrderController {

    public static String TAG = "TransportOrderController";

    public ArrayList<TransportOrder> getTransportOrders(Context context) {
        final ArrayList<TransportOrder> transportOrderList = new ArrayList<>();

        Realm realm = Realm.getDefaultInstance();
        RealmResults<TransportOrderPersistent> results = realm.where(TransportOrderPersistent.class).findAll();
        Log.d(TAG, "results size in db: " + results.size());

        for (int i = 0; i < results.size(); i++) {
            TransportOrderPersistent transportOrderDb = results.get(i);
            // Null parses from empty or null JSON are logged and left out of the list.
            TransportOrder transportOrder = getTransportOrderByJson(transportOrderDb.getJson());

            if(transportOrder != null){
                transportOrderList.add(transportOrder);
            }else {
                Log.d(TAG, "Order is null: " + transportOrderDb.getTransportOrderId());
            }
        }

        realm.close();
        // Flags are set on the finished list, so every returned order already carries its
        // collection state.
        setCollectionCheck(context, transportOrderList);

        return transportOrderList;
    }


    public TransportOrder getTransportOrderByJson(String json) {
        Gson gson = new Gson();
        return gson.fromJson(json, TransportOrder.class);
    }

    /**
     * Marks the orders that are stored in the collection.
     */
    public void setCollectionCheck(Context context, ArrayList<TransportOrder> transportOrderList) {

        Realm realm = Realm.getDefaultInstance();

        RealmResults<TransportOrderCollection> collectionOrders = realm.where(TransportOrderCollection.class).findAll();
        // Every collection row is compared with every order. If several rows match one order, the
        // searched flag from the last matching row wins.
        for (int i = 0; i < collectionOrders.size(); i++) {

            for (int j = 0; j < transportOrderList.size(); j++) {

                // Every order must have a non-null identifier here, or the comparison throws.
                if (transportOrderList.get(j).getTransportOrderIdentifier().getTransportOrderOid() == collectionOrders.get(i).getTransportOrderId()) {
                    transportOrderList.get(j).setAddedToCollection(true);
                    transportOrderList.get(j).setAddToCollectionBySearch(collectionOrders.get(i).isSearched());
                }

            }
        }

        realm.close();

    }

    /**
     * Returns the first order whose oid matches, or null. Each call reloads and reflags all
     * orders.
     */
    public TransportOrder getTransportOrderByOid(Context context, long oid){
        ArrayList<TransportOrder> transportOrders = getTransportOrders(context);

        for(int i = 0; i < transportOrders.size(); i++){
            long tOid = transportOrders.get(i).getTransportOrderIdentifier().getTransportOrderOid();
            if(tOid == oid){
                return transportOrders.get(i);
            }
        }

        return null;
    }
}
