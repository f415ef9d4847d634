package dk.eg.alystra.cr;

import android.app.Application;

import com.squareup.otto.Bus;

import io.realm.Realm;

/**
 * The application: holds the single instance, initialises Realm and keeps the event bus.
 */
public class App extends Application {

    public static App instance;

    private static final Bus eventBus = new Bus();

    public static App getInstance() {
        return instance;
    }

    public static Bus getEventBus() {
        return eventBus;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        Realm.init(this);
    }

    /**
     * A new Realm instance on each call; callers close it.
     */
    public Realm getRealm() {
        return Realm.getDefaultInstance();
    }
}
