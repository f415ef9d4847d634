package dk.eg.alystra.cr.views.activities;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.widget.Button;
import android.widget.EditText;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import dk.eg.alystra.cr.Host;
import dk.eg.alystra.cr.R;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class LoginActivityTest {

    @Test
    public void launcherFromManifestShowsLoginForm() throws Exception {
        Context context = Host.start();
        Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        assertEquals(LoginActivity.class.getName(), launch.getComponent().getClassName());

        Activity activity = Robolectric.buildActivity(LoginActivity.class, launch).setup().get();

        assertTrue(activity.findViewById(R.id.editTextUsername) instanceof EditText);
        assertTrue(activity.findViewById(R.id.editTextPassword) instanceof EditText);
        assertTrue(activity.findViewById(R.id.btnLogin) instanceof Button);
    }
}
