/*
 * Finds the launcher activity through the package manager instead of naming it, builds it through
 * its whole start with Robolectric and checks the first screen. It expects the term title, four
 * drawer entries and a WelcomeFragment in the container. The printed texts assert nothing.
 */
package de.galdebex.app.android.pregnancy;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.support.v4.app.Fragment;
import android.support.v7.app.ActionBarActivity;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import de.galdebex.app.android.pregnancy.fragment.WelcomeFragment;

/**
 * Starts the app as Android does: the launcher activity from the manifest, with the app's own
 * PregnancyApplication, and prints the first screen's texts.
 */
@RunWith(RobolectricTestRunner.class)
public class StartTest {

    @Test
    public void launcherShowsTitleDrawerAndWelcome() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setPackage(context.getPackageName());
        // Restricting the intent to this package keeps the lookup on the app's own launcher entry;
        // null means the manifest declares none.
        ResolveInfo info = context.getPackageManager().resolveActivity(launcher, 0);
        assertNotNull(info);
        @SuppressWarnings("unchecked")
        Class<? extends Activity> main = (Class<? extends Activity>) Class.forName(info.activityInfo.name);
        ActionBarActivity activity = (ActionBarActivity) Robolectric.buildActivity(main, launcher).setup().get();
        assertTrue(activity.getApplication() instanceof PregnancyApplication);

        CharSequence title = activity.getSupportActionBar().getTitle();
        // Entry 0 is the term entry, which NavigationDrawerFragment selects while it is created.
        assertEquals(activity.getString(R.string.title_term), title.toString());
        ListView drawer = (ListView) activity.findViewById(R.id.navigation_drawer);
        assertEquals(4, drawer.getAdapter().getCount());
        Fragment shown = activity.getSupportFragmentManager().findFragmentById(R.id.container);
        // No term is stored in a fresh application, so entry 0 shows the welcome screen.
        assertTrue(shown instanceof WelcomeFragment);

        System.out.println("Aktivität: " + info.activityInfo.name);
        System.out.println("Titel: " + title);
        for (int i = 0; i < drawer.getAdapter().getCount(); i++) {
            System.out.println("Menü " + i + ": " + drawer.getAdapter().getItem(i));
        }
        // Child 1 of the fragment's root is taken to be the text, following the view order in
        // fragment_welcome.
        TextView welcome = (TextView) ((ViewGroup) shown.getView()).getChildAt(1);
        System.out.println("Willkommen: " + welcome.getText());
    }
}
