/*
 * Drives MainActivity and its child screens under Robolectric: the drawer, the options menu, the
 * text screens, the welcome tap, the week pager, the precaution pages and the clinic bag list.
 * Helpers build the activity, run the main looper and step the drawer's slide by hand. next takes
 * each started intent off the shadow's queue and checks its target class. Data written through one
 * activity, such as a term or a ticked row, persists within the same test, so an activity built
 * later reads it back.
 */
package de.galdebex.app.android.pregnancy.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.view.GravityCompat;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.view.menu.MenuBuilder;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;
import java.util.Calendar;

import de.galdebex.app.android.pregnancy.PregnancyApplication;
import de.galdebex.app.android.pregnancy.R;
import de.galdebex.app.android.pregnancy.fragment.PrecautionFragment;
import de.galdebex.app.android.pregnancy.fragment.StartPagerFragment;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    /**
     * setup runs create, start and resume and makes the activity visible, so the drawer has
     * already chosen entry 0.
     */
    private static MainActivity start() {
        return Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    /**
     * Starts the app and chooses the drawer entry at position.
     */
    private static ActivityController<MainActivity> startOn(int position) {
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        controller.get().onNavigationDrawerItemSelected(position);
        // Runs the work the selection posted to the main looper before the caller looks at the
        // screen.
        idle();
        return controller;
    }

    private static void idle() {
        // idleFor also advances the looper clock, so messages delayed by up to two seconds run
        // too.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
    }

    /**
     * Robolectric draws no frames, so the drawer's slide is stepped here as drawing would.
     */
    private static void slide(DrawerLayout drawerLayout) {
        // 50 steps of 20 ms give one second of simulated time; each computeScroll moves the drawer
        // as far as that time allows.
        for (int i = 0; i < 50; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            drawerLayout.computeScroll();
        }
    }

    private static Fragment shown(MainActivity activity) {
        return activity.getSupportFragmentManager().findFragmentById(R.id.container);
    }

    private static Intent next(android.app.Activity activity, Class<?> expected) {
        // Removes the intent from the queue, so successive calls see the starts in order.
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(expected.getName(), intent.getComponent().getClassName());
        return intent;
    }

    @Test
    public void drawerChoiceShowsFragmentWithTitleAndCloses() {
        MainActivity activity = start();
        DrawerLayout drawerLayout = (DrawerLayout) activity.findViewById(R.id.drawer_layout);
        // The home button opens the drawer.
        shadowOf(activity).clickMenuItem(android.R.id.home);
        slide(drawerLayout);
        assertTrue(drawerLayout.isDrawerOpen(GravityCompat.START));
        // An open drawer keeps the global actions out of the options menu.
        MenuBuilder menu = new MenuBuilder(activity);
        // Filled directly on a fresh MenuBuilder to see which items the activity adds while the
        // drawer is open.
        activity.onCreateOptionsMenu(menu);
        assertNull(menu.findItem(R.id.action_help));

        ListView drawer = (ListView) activity.findViewById(R.id.navigation_drawer);
        // Runs the list's click listener at position 1, which selects that entry, closes the
        // drawer and calls MainActivity back.
        drawer.performItemClick(drawer.getAdapter().getView(1, null, drawer), 1, 1);
        slide(drawerLayout);
        assertFalse(drawerLayout.isDrawerOpen(GravityCompat.START));
        assertTrue(shown(activity) instanceof PrecautionFragment);
        assertEquals(activity.getString(R.string.title_precaution), activity.getSupportActionBar().getTitle());
        // The same menu is filled again now that the drawer is closed.
        activity.onCreateOptionsMenu(menu);
        assertNotNull(menu.findItem(R.id.action_help));
    }

    @Test
    public void optionsMenuStartsItsActivities() {
        MainActivity activity = start();
        // items and screens pair by index: each menu item must start the activity at the same
        // position.
        int[] items = {R.id.action_change_term, R.id.action_help, R.id.action_about, R.id.action_imprint};
        Class<?>[] screens = {TermCalcActivity.class, HelpActivity.class, AboutActivity.class, ImprintActivity.class};
        for (int i = 0; i < items.length; i++) {
            shadowOf(activity).clickMenuItem(items[i]);
            next(activity, screens[i]);
        }
    }

    @Test
    public void textScreensShowTheirTextAndCloseOnUp() {
        Class<?>[] screens = {HelpActivity.class, AboutActivity.class, ContractionInformationActivity.class};
        int[] texts = {R.string.help_text, R.string.about_text, R.string.contraction_information_text};
        for (int i = 0; i < screens.length; i++) {
            // All three classes are HelpActivity or its subclasses, so one cast covers them, and
            // they differ only in getLayoutId.
            HelpActivity screen = Robolectric.buildActivity(screens[i].asSubclass(HelpActivity.class)).setup().get();
            // Takes the layout root as a scroll container whose first child is the text view.
            ViewGroup scroll = (ViewGroup) ((ViewGroup) screen.findViewById(android.R.id.content)).getChildAt(0);
            String shown = ((TextView) scroll.getChildAt(0)).getText().toString();
            // The class name labels the failing screen; contains passes as long as the resource
            // text appears within the shown text.
            assertTrue(screens[i].getSimpleName(), shown.contains(screen.getString(texts[i])));
            assertClosesOnUp(screen);
        }
        ImprintActivity imprint = Robolectric.buildActivity(ImprintActivity.class).setup().get();
        String credits = ((TextView) imprint.findViewById(R.id.imprint_images)).getText().toString();
        // Index 1 of the imprint_images array has to appear in the credits text.
        assertTrue(credits.contains(imprint.getResources().getStringArray(R.array.imprint_images)[1]));
        assertClosesOnUp(imprint);
    }

    private static void assertClosesOnUp(android.app.Activity screen) {
        // The up arrow sends android.R.id.home; isFinishing turns true once finish has been
        // called.
        shadowOf(screen).clickMenuItem(android.R.id.home);
        assertTrue(screen.isFinishing());
    }

    @Test
    public void welcomeTapOpensTermCalcAndImageIsRedrawnOnReturn() {
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity activity = controller.get();
        ImageView image = (ImageView) activity.findViewById(R.id.welcome_screen_image);
        shown(activity).getView().performClick();
        next(activity, TermCalcActivity.class);
        // The view keeps no recycled bitmap, which would crash its next draw.
        Drawable drawable = image.getDrawable();
        // Passes when the view has no drawable, or when its bitmap is still usable.
        assertTrue(drawable == null || !((BitmapDrawable) drawable).getBitmap().isRecycled());
        // Pause and resume run WelcomeFragment.onResume, which sets a newly decoded bitmap.
        controller.pause().resume();
        assertFalse(((BitmapDrawable) image.getDrawable()).getBitmap().isRecycled());
    }

    @Test
    public void stepPagerOpensOnCurrentStepAndShowsDetails() {
        PregnancyApplication application = (PregnancyApplication) org.robolectric.RuntimeEnvironment.getApplication();
        Calendar term = Calendar.getInstance();
        term.add(Calendar.DAY_OF_MONTH, 100);
        // Stored before the activity is built, so entry 0 shows the week pager rather than the
        // welcome fragment.
        application.setTerm(term);
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity activity = controller.get();
        ViewPager pager = ((StartPagerFragment) shown(activity)).getViewPager();
        String[] titles = activity.getResources().getStringArray(R.array.start_pregnant_weeks);
        // Ten pages, titled from start_pregnant_weeks in order.
        assertEquals(10, pager.getAdapter().getCount());
        for (int i = 0; i < 10; i++) {
            assertEquals(titles[i], pager.getAdapter().getPageTitle(i));
        }
        assertEquals(6, application.getSSW());
        // The pager opens on getSSW minus one, so step 6 gives index 5.
        assertEquals(5, pager.getCurrentItem());

        // A new start moves the pager back to the current step.
        controller.pause().stop();
        // The page is moved away while the activity is stopped, so returning to 5 shows that the
        // start itself resets the page, not only the creation.
        pager.setCurrentItem(0);
        controller.start().resume();
        idle();
        assertEquals(5, pager.getCurrentItem());

        // Yields the fragment for page 5, so its mother and child wrappers can be tapped.
        Fragment page = (Fragment) pager.getAdapter().instantiateItem(pager, 5);
        int[] wrappers = {R.id.pregnant_week_mother_wrapper, R.id.pregnant_week_child_wrapper};
        int[] names = {R.string.app_mother, R.string.app_child};
        // Details of step 6, the step shown at index 5; the arrays pair by index with wrappers and
        // names.
        int[] details = {R.string.pregnant_week_mother_6_1, R.string.pregnant_week_child_6_1};
        for (int i = 0; i < 2; i++) {
            page.getView().findViewById(wrappers[i]).performClick();
            // The intent from the tap is used to build the detail activity, so whatever it carries
            // decides what the detail shows.
            Intent intent = next(activity, PregnantWeekDetailActivity.class);
            PregnantWeekDetailActivity detail = Robolectric.buildActivity(PregnantWeekDetailActivity.class, intent).setup().get();
            assertEquals(activity.getString(names[i]), detail.getSupportActionBar().getTitle());
            // The subtitle is the title of the tapped page, index 5.
            assertEquals(titles[5], detail.getSupportActionBar().getSubtitle());
            ViewGroup scroll = (ViewGroup) ((ViewGroup) detail.findViewById(android.R.id.content)).getChildAt(0);
            // Child 1 of the scroll's first child is taken to be the detail text, per the detail
            // layout's view order.
            TextView text = (TextView) ((ViewGroup) scroll.getChildAt(0)).getChildAt(1);
            assertEquals(activity.getString(details[i]), text.getText().toString());
        }

        // Back from another entry shows the pages again, and a recreation, as on rotation,
        // restores them.
        activity.onNavigationDrawerItemSelected(1);
        idle();
        activity.onBackPressed();
        idle();
        // Looked up again, since Back may have put a new fragment, and with it a new pager, in the
        // container.
        pager = ((StartPagerFragment) shown(activity)).getViewPager();
        View view = ((Fragment) pager.getAdapter().instantiateItem(pager, 5)).getView();
        // The page view's parent being the pager shows the pages were rebuilt and attached after
        // Back.
        assertSame(pager, view.getParent());
        TextView preview = (TextView) view.findViewById(R.id.pregnant_view_text_mother);
        assertEquals(activity.getString(R.string.pregnant_week_mother_6_1), preview.getText().toString());
        controller.recreate();
        idle();
        // The recreated activity comes from controller.get, and its pager is again on index 5.
        assertEquals(5, ((StartPagerFragment) shown(controller.get())).getViewPager().getCurrentItem());
    }

    @Test
    public void precautionPagesShowOnlyTheirSections() {
        ActivityController<MainActivity> controller = startOn(1);
        MainActivity activity = controller.get();
        // The pages come back after another entry and Back.
        activity.onNavigationDrawerItemSelected(0);
        idle();
        activity.onBackPressed();
        idle();
        // Found by id in the activity, so this is the pager of the precaution fragment shown after
        // Back.
        ViewPager pager = (ViewPager) activity.findViewById(R.id.precautionViewPager);
        assertEquals(10, pager.getAdapter().getCount());
        // With the pager on index 2, the neighbouring pages 1 and 3 are built too, so both can be
        // inspected.
        pager.setCurrentItem(2);
        idle();
        // Page 1 has three sections, page 3 two.
        int[][] visible = {{View.VISIBLE, View.VISIBLE}, {View.VISIBLE, View.GONE}};
        int[] pages = {1, 3};
        for (int i = 0; i < 2; i++) {
            View view = ((Fragment) pager.getAdapter().instantiateItem(pager, pages[i])).getView();
            assertEquals(visible[i][0], view.findViewById(R.id.text2).getVisibility());
            assertEquals(visible[i][1], view.findViewById(R.id.image3).getVisibility());
        }
        // A recreation, as on rotation, restores the pages.
        controller.recreate();
        // Only that the recreation and the looper run finish is checked; no assertion follows.
        idle();
    }

    @Test
    public void clinicBagListsHeadingsAndKeepsTicks() {
        // Entry 2 is the clinic bag list.
        MainActivity activity = startOn(2).get();
        ListView list = (ListView) activity.findViewById(R.id.clinic_bag_list_view);
        // 47 rows, of which the loop below expects 3 to show a heading separator.
        assertEquals(47, list.getAdapter().getCount());
        int headings = 0;
        for (int i = 0; i < 47; i++) {
            View row = list.getAdapter().getView(i, null, list);
            if (row.findViewById(R.id.clinic_bag_pref_separator).getVisibility() == View.VISIBLE) {
                headings++;
            }
        }
        assertEquals(3, headings);
        ((CheckBox) list.getAdapter().getView(5, null, list).findViewById(R.id.clinic_bag_pref_check)).performClick();

        // A second activity reads the stored ticks back: row 5, ticked above, must be checked, and
        // row 6 must not.
        MainActivity again = startOn(2).get();
        list = (ListView) again.findViewById(R.id.clinic_bag_list_view);
        assertTrue(((CheckBox) list.getAdapter().getView(5, null, list).findViewById(R.id.clinic_bag_pref_check)).isChecked());
        assertFalse(((CheckBox) list.getAdapter().getView(6, null, list).findViewById(R.id.clinic_bag_pref_check)).isChecked());
    }
}
