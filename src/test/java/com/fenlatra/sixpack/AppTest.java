/*
 * Drives the app end to end under Robolectric, starting from the launcher intent the manifest
 * declares and moving between screens by following the intent each click records. The tests cover
 * the main page, the bottom tabs, the weekly plan, the report, water entry and a daily list
 * screen. Data written through the managers must come back after restart(), which clears every
 * manager singleton so the next getInstance reads the stored preferences again. The report test
 * expects zeroes, so each test relies on starting with nothing stored.
 */
package com.fenlatra.sixpack;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.design.widget.BottomNavigationView;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;

import com.fenlatra.sixpack.dailyworkout.activities.DailyExercisesListActivity;
import com.fenlatra.sixpack.dailyworkout.fragment.WeeklyExercisesListFragment;
import com.fenlatra.sixpack.managers.DailyExercises;
import com.fenlatra.sixpack.managers.DailyExercisesManager;
import com.fenlatra.sixpack.managers.ExerciseManager;
import com.fenlatra.sixpack.managers.UserRankManager;
import com.fenlatra.sixpack.managers.WaterRemainderManager;
import com.fenlatra.sixpack.managers.WeeklyTask;
import com.fenlatra.sixpack.report.fragment.ReportFragment;
import com.fenlatra.sixpack.waterremainder.activities.AddWaterActivity;
import com.fenlatra.sixpack.waterremainder.activities.WaterRemainderActivity;
import com.fenlatra.sixpack.workouts.activities.ExercisesActivity;
import com.fenlatra.sixpack.workouts.fragment.WorkoutsFragment;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

public class AppTest extends Screens {

    @Test
    public void launcherStartsWithExercisesLoadedAndStartOpensWorkouts() throws Exception {
        Activity main = launch();
        // launch() builds whatever activity the manifest's launcher intent names, so this also
        // checks that the manifest points at the main page.
        assertTrue(main instanceof MainPageActivity);
        assertTrue(main.getApplication() instanceof BOOMApplication);
        // The exercise catalogue is already built once the launcher is up. The 18 entries are
        // three levels of six, the same split WorkoutsTest finds in the custom program.
        assertEquals(18, ExerciseManager.getInstance().getAllExercisesOrderedByLevel().size());

        click(main, R.id.mainpage_start_button);
        // follow() fails unless the click's started intent names TabbarActivity. It then builds
        // that screen with the same intent.
        TabbarActivity tabs = follow(main, TabbarActivity.class);
        // The workouts fragment is what the tab screen shows first, before any tab is tapped.
        assertTrue(shown(tabs) instanceof WorkoutsFragment);
        assertEquals(tabs.getString(R.string.workouts_title), tabs.getTitle());
    }

    @Test
    public void eachWebButtonViewsItsOwnAddress() throws Exception {
        Activity main = launch();
        // The buttons and addresses arrays are paired by position, so reordering one of them
        // without the other breaks the test.
        int[] buttons = {R.id.mainpage_home_button, R.id.mainpage_shopping_button, R.id.mainpage_articles_button,
                R.id.mainpage_supplement_button, R.id.mainpage_youtube_button, R.id.mainpage_instagram_button};
        String[] addresses = {"http://sampletrainer.example", "http://sampletrainer.example/sss",
                "http://fitnesscrew.example", "https://www.facebook.com/sampletrainer/",
                "https://www.youtube.com/user/fitnesscrew", "https://www.instagram.com/sampletrainer/"};
        for (int i = 0; i < buttons.length; i++) {
            click(main, buttons[i]);
            // getNextStartedActivity hands back each recorded intent once. Every pass therefore
            // reads the intent of its own click, not one left over from an earlier button.
            Intent intent = shadowOf(main).getNextStartedActivity();
            // ACTION_VIEW with a data address lets the system pick an app to open it. The main
            // page does not show the page itself.
            assertEquals(Intent.ACTION_VIEW, intent.getAction());
            assertEquals(addresses[i], intent.getDataString());
        }
    }

    @Test
    public void tabsSwapFragmentAndTitleAndWaterKeepsTheTab() throws Exception {
        TabbarActivity tabs = tabs();
        BottomNavigationView navigation = tabs.findViewById(R.id.tabbar_bottomnavigation);
        // The items, fragments and titles arrays are paired by position. The loop ends on the
        // workout tab, which the water check further down relies on.
        int[] items = {R.id.tabbar_daily, R.id.tabbar_report, R.id.tabbar_workout};
        Class<?>[] fragments = {WeeklyExercisesListFragment.class, ReportFragment.class, WorkoutsFragment.class};
        int[] titles = {R.string.dailyworkout_title, R.string.report_title, R.string.workouts_title};
        for (int i = 0; i < items.length; i++) {
            click(tabs, items[i]);
            assertEquals(fragments[i], shown(tabs).getClass());
            assertEquals(tabs.getString(titles[i]), tabs.getTitle());
            // The bottom bar's highlighted item must follow the tap, not only the fragment.
            assertEquals(items[i], navigation.getSelectedItemId());
        }

        // The water item starts its own activity instead of swapping the fragment.
        click(tabs, R.id.tabbar_waterremainder);
        follow(tabs, WaterRemainderActivity.class);
        // After the water screen opens, the bar goes back to the last real tab. Here that is
        // workout, since the loop ended there, and the fragment and title are left untouched.
        assertEquals(R.id.tabbar_workout, navigation.getSelectedItemId());
        assertEquals(WorkoutsFragment.class, shown(tabs).getClass());
        assertEquals(tabs.getString(R.string.workouts_title), tabs.getTitle());
    }

    @Test
    public void weeklyPlanIsKeptAndOnlyTodayOpensItsExercises() throws Exception {
        TabbarActivity tabs = tabs();
        click(tabs, R.id.tabbar_daily);
        // The plan is read after the daily tab opens, because that tab is what makes or loads the
        // week.
        WeeklyTask plan = DailyExercisesManager.getInstance().getCurrentTask();
        ListView days = tabs.findViewById(R.id.fragment_weeklyexerciseslist_listview);
        assertEquals(7, days.getAdapter().getCount());
        // The label numbers days from one, so row 6 reads "Day 7".
        assertEquals("Day 7", text(days.getAdapter().getView(6, null, days), R.id.cell_weeklyexercise_day));

        // In a week begun today, row 1 is tomorrow, and tapping a future day starts nothing.
        days.performItemClick(null, 1, 1);
        assertNull(shadowOf(tabs).getNextStartedActivity());
        // Row 0 is today in a freshly begun week.
        days.performItemClick(null, 0, 0);
        ExercisesActivity today = follow(tabs, ExercisesActivity.class);
        assertEquals(6, ((ListView) today.findViewById(R.id.exercisespage_listview)).getAdapter().getCount());
        // Today's list opens under the exercisespage_title_4 string.
        assertEquals(today.getString(R.string.exercisespage_title_4), today.getTitle());

        click(tabs, R.id.tabbar_workout);
        click(tabs, R.id.tabbar_daily);
        // Leaving the daily tab and coming back keeps the same WeeklyTask instance, not a new
        // random week.
        assertSame(plan, DailyExercisesManager.getInstance().getCurrentTask());
    }

    @Test
    public void reportOnFreshInstallShowsZeroes() throws Exception {
        TabbarActivity tabs = tabs();
        click(tabs, R.id.tabbar_report);
        // With nothing stored, the score and water read 0. Workouts read 0 done out of the day's
        // six.
        assertEquals("0", text(tabs, R.id.report_score_text));
        assertEquals("0", text(tabs, R.id.report_water_text));
        assertEquals("0/6", text(tabs, R.id.report_workout_text));
    }

    @Test
    public void waterPresetsAddUpOnBothScreensAndBadAmountsAreIgnored() throws Exception {
        TabbarActivity tabs = tabs();
        click(tabs, R.id.tabbar_waterremainder);
        ActivityController<WaterRemainderActivity> water = open(tabs, WaterRemainderActivity.class);
        assertEquals("0 Ml", text(water.get(), R.id.waterremainder_current));

        // Each row holds the preset button, the amount it fills into the text field, and the
        // expected running total: 200 for the glass, then 200 + 1000 = 1200 for the bottle.
        int[][] presets = {{R.id.addwater_glass, 200, 200}, {R.id.addwater_bottle, 1000, 1200}};
        for (int[] preset : presets) {
            click(water.get(), R.id.waterremainder_addbutton);
            AddWaterActivity add = follow(water.get(), AddWaterActivity.class);
            click(add, preset[0]);
            assertEquals(Integer.toString(preset[1]), text(add, R.id.addwater_text));
            click(add, R.id.addwater_button);
            assertTrue(add.isFinishing());
            // The water screen refreshes its total only on resume, so it is paused and resumed
            // after the add screen finishes.
            water.pause().resume();
            assertEquals(preset[2] + " Ml", text(water.get(), R.id.waterremainder_current));
        }

        // An empty field and a negative amount are both rejected. The add screen stays open and
        // the 1200 total does not change.
        for (String amount : new String[] {"", "-5"}) {
            // The image is a second way into the same add screen as the button.
            click(water.get(), R.id.waterremainder_addimage);
            AddWaterActivity add = follow(water.get(), AddWaterActivity.class);
            ((EditText) add.findViewById(R.id.addwater_text)).setText(amount);
            click(add, R.id.addwater_button);
            assertFalse(add.isFinishing());
        }
        click(tabs, R.id.tabbar_report);
        assertEquals("1200", text(tabs, R.id.report_water_text));
    }

    @Test
    public void scoreWaterAndPlanComeBackAfterRestart() throws Exception {
        // A level 2 exercise is worth 3 points. That is the score expected after the restart.
        UserRankManager.getInstance().exerciseCompleted(ExerciseManager.getInstance().getExercisesForLevel(2).get(0));
        WaterRemainderManager.getInstance().addWater(300);
        DailyExercisesManager.getInstance().beginNewWeeklyExercise();
        DailyExercises today = DailyExercisesManager.getInstance().getCurrentTask().dailyExercisesForToday();
        DailyExercisesManager.getInstance().completeExercise(today.getExercises().get(0));

        // restart() drops the in-memory managers, so everything below is rebuilt from preferences
        // the way a new process would rebuild it.
        restart();
        TabbarActivity tabs = tabs();
        click(tabs, R.id.tabbar_report);
        assertEquals("3", text(tabs, R.id.report_score_text));
        assertEquals("300", text(tabs, R.id.report_water_text));
        // One of today's six exercises was completed before the restart.
        assertEquals("1/6", text(tabs, R.id.report_workout_text));
        DailyExercises restored = DailyExercisesManager.getInstance().getCurrentTask().dailyExercisesForToday();
        // Exercises are compared by name, which holds whether or not the reloaded plan uses the
        // same Exercise objects. This also checks that the stored order is kept.
        for (int i = 0; i < 6; i++) {
            assertEquals(today.getExercises().get(i).exerciseName, restored.getExercises().get(i).exerciseName);
        }
    }

    @Test
    public void dailyExercisesListScreenShowsItsLayout() {
        // setupActivity runs the activity through create, start and resume.
        DailyExercisesListActivity screen = Robolectric.setupActivity(DailyExercisesListActivity.class);
        // android.R.id.content holds exactly the single root view that the activity's layout
        // inflates.
        assertEquals(1, ((ViewGroup) screen.findViewById(android.R.id.content)).getChildCount());
    }
}
