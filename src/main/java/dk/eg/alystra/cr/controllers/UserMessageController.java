/*
 * Saves, lists, updates and deletes UserMessage and FavoriteMessage rows in the default Realm.
 * Each method opens its own instance and closes it before returning. The list methods copy each
 * managed row into a new unmanaged object, so callers can use the results after the Realm is
 * closed. Updates and deletes find rows by their "id" field.
 */
package dk.eg.alystra.cr.controllers;

import android.content.Context;

import dk.eg.alystra.cr.models.FavoriteMessage;
import dk.eg.alystra.cr.models.UserMessage;

import io.realm.Realm;
import io.realm.RealmResults;

import java.util.ArrayList;

public class UserMessageController {

    public static String TAG = "UserMessageController";

    /**
     * Copies the given message field by field into a newly created row inside one transaction; the
     * argument itself is not attached to Realm.
     */
    public void save(UserMessage userMessage){
        Realm realm = Realm.getDefaultInstance();

        realm.beginTransaction();

        UserMessage userMessageDb = realm.createObject(UserMessage.class);
        userMessageDb.setId(userMessage.getId());
        userMessageDb.setNew(userMessage.isNew());
        userMessageDb.setAddedAtTime(userMessage.getAddedAtTime());
        userMessageDb.setMessage(userMessage.getMessage());
        userMessageDb.setSender(userMessage.getSender());
        userMessageDb.setAddedAtTime(userMessage.getAddedAtTime());
        userMessageDb.setTimestamp(userMessage.getTimestamp());

        realm.commitTransaction();

        realm.close();
    }

    /**
     * Managed rows cannot be read once the instance is closed, hence the copy into plain objects
     * before close.
     */
    public ArrayList<UserMessage> getUserMessages(Context context){

        final ArrayList<UserMessage> userMessages = new ArrayList<>();

        Realm realm = Realm.getDefaultInstance();

        RealmResults<UserMessage> results = realm.where(UserMessage.class).findAll();

        for(int i = 0; i < results.size(); i++){

            UserMessage userMessage = new UserMessage();
            userMessage.setId(results.get(i).getId());
            userMessage.setMessage(results.get(i).getMessage());
            userMessage.setAddedAtTime(results.get(i).getAddedAtTime());
            userMessage.setSender(results.get(i).getSender());
            userMessage.setNew(results.get(i).isNew());
            userMessage.setTimestamp(results.get(i).getTimestamp());

            userMessages.add(userMessage);
        }

        realm.close();

        return userMessages;
    }

    /**
     * Only the isNew flag is written back, to the first row with the same id; the argument's other
     * fields are ignored. With no match, the transaction commits with no change.
     */
    public void update(Context context, UserMessage userMessage){

        Realm realm = Realm.getDefaultInstance();
        realm.beginTransaction();
        RealmResults<UserMessage> messages = realm.where(UserMessage.class).equalTo("id", userMessage.getId()).findAll();
        if (messages.size() > 0) {
            messages.get(0).setNew(userMessage.isNew());
        }
        realm.commitTransaction();

        realm.close();
    }

    /**
     * Deletes every row with the message's id, so duplicates go together; an id with no rows is a
     * no-op.
     */
    public void delete(Context context, UserMessage userMessage){

        Realm realm = Realm.getDefaultInstance();
        realm.beginTransaction();
        RealmResults<UserMessage> messages = realm.where(UserMessage.class).equalTo("id", userMessage.getId()).findAll();
        messages.deleteAllFromRealm();
        realm.commitTransaction();

        realm.close();
    }

    /**
     * Same copy-before-close pattern, carrying only id and message text.
     */
    public ArrayList<FavoriteMessage> getFavoriteMessages(){
        final ArrayList<FavoriteMessage> favoriteMessages = new ArrayList<>();

        Realm realm = Realm.getDefaultInstance();

        RealmResults<FavoriteMessage> results = realm.where(FavoriteMessage.class).findAll();

        for(int i = 0; i < results.size(); i++){

            FavoriteMessage favoriteMessage = new FavoriteMessage();

            favoriteMessage.setId(results.get(i).getId());
            favoriteMessage.setMessage(results.get(i).getMessage());

            favoriteMessages.add(favoriteMessage);
        }

        realm.close();

        return favoriteMessages;
    }

    /**
     * Removes every favorite row sharing the given id.
     */
    public void deleteFavoriteMessage(FavoriteMessage favoriteMessage){

        Realm realm = Realm.getDefaultInstance();

        realm.beginTransaction();

        RealmResults<FavoriteMessage> results = realm.where(FavoriteMessage.class).equalTo("id", favoriteMessage.getId()).findAll();

        results.deleteAllFromRealm();

        realm.commitTransaction();

        realm.close();
    }

    /**
     * Creates a new favorite row from the argument's id and message in one transaction.
     */
    public void save(FavoriteMessage favoriteMessage){
        Realm realm = Realm.getDefaultInstance();

        realm.beginTransaction();

        FavoriteMessage favoriteMessageDb = realm.createObject(FavoriteMessage.class);
        favoriteMessageDb.setId(favoriteMessage.getId());
        favoriteMessageDb.setMessage(favoriteMessage.getMessage());

        realm.commitTransaction();

        realm.close();
    }
}
