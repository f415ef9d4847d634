package dk.eg.alystra.cr;

import android.content.ContentProvider;
import android.content.Context;
import android.content.pm.PackageManager;
import android.content.pm.ProviderInfo;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import standin.StandInServer;

/**
 * What Android does for the app before its first screen, which Robolectric leaves out: the
 * content providers of the manifest are created. Also starts the stand-in backend.
 */
public class Host {

    public static Context start() throws Exception {
        StandInServer.start();
        Context context = RuntimeEnvironment.getApplication();
        ProviderInfo[] providers = context.getPackageManager().getPackageInfo(context.getPackageName(), PackageManager.GET_PROVIDERS).providers;
        for (ProviderInfo provider : providers) {
            Robolectric.buildContentProvider(Class.forName(provider.name).asSubclass(ContentProvider.class)).create(provider);
        }
        return context;
    }
}
