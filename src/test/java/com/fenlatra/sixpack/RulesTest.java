/*
 * Checks the managers' rules directly, beneath the screens. It covers the daily sets of six, how a
 * week maps today to a day, what happens when a week ends, the sharing of exercise instances,
 * points per level, water kept per calendar day, the look of the weekly cells and resource lookup
 * failure. Where a rule depends on time, the test builds stored JSON with chosen dates instead of
 * waiting. Preference keys are written and read under the same names the managers use, so a
 * manager built by getInstance sees what the test stored.
 */
package com.fenlatra.sixpack;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;

import com.fenlatra.sixpack.dailyworkout.adapters.WeeklyExerciseListAdapterInput;
import com.fenlatra.sixpack.dailyworkout.adapters.WeeklyExerciseListAdapterInput.DailyExercisesCellDateStatus;
import com.fenlatra.sixpack.dailyworkout.adapters.WeeklyExercisesListAdapter;
import com.fenlatra.sixpack.helper.Helper;
import com.fenlatra.sixpack.managers.DailyExercises;
import com.fenlatra.sixpack.managers.DailyExercisesManager;
import com.fenlatra.sixpack.managers.Exercise;
import com.fenlatra.sixpack.managers.ExerciseManager;
import com.fenlatra.sixpack.managers.UserRankManager;
import com.fenlatra.sixpack.managers.WaterRemainderManager;
import com.fenlatra.sixpack.managers.WeeklyTask;
import com.google.gson.Gson;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;

public class RulesTest extends Screens {
    /**
     * One day in milliseconds, 86,400,000. It is declared long so that sums with
     * System.currentTimeMillis stay long.
     */
    static final long DAY = 24L * 60 * 60 * 1000;

    final Context context = RuntimeEnvironment.getApplication();
    /**
     * This is the preferences store the managers read.
     * finishedWeekMovesToThePastListAndANewOneBegins seeds it before the manager exists.
     */
    final SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
    final Gson gson = new Gson();

    /** A week as the app stores it, begun the given time ago. */
    WeeklyTask weekBegun(long ago) {
        // The week is round-tripped through Gson so that its dates are set the way loading from
        // storage sets them. A freshly created week's own start and end are replaced. The end is
        // always the start plus 7 days.
        JsonObject json = gson.toJsonTree(WeeklyTask.create()).getAsJsonObject();
        long start = System.currentTimeMillis() - ago;
        json.add("startDate", gson.toJsonTree(new Date(start)));
        json.add("endDate", gson.toJsonTree(new Date(start + 7 * DAY)));
        return gson.fromJson(json, WeeklyTask.class);
    }

    @Test
    public void dailyExercisesCountEachOfTheirSixOnce() {
        // The set is built from equals, so six distinct elements means no exercise is picked twice
        // in a day.
        DailyExercises day = DailyExercises.createRandom();
        ArrayList<Exercise> six = day.getExercises();
        assertEquals(6, new HashSet<>(six).size());
        ArrayList<Exercise> others = ExerciseManager.getInstance().getAllExercisesOrderedByLevel();
        others.removeAll(six);
        // Completing an exercise outside the day's six returns false.
        assertFalse(day.completeExercise(others.get(0)));

        assertTrue(day.completeExercise(six.get(0)));
        // A second completion of the same exercise returns false and is not counted again.
        assertFalse(day.completeExercise(six.get(0)));
        for (int i = 1; i < 6; i++) {
            // The day counts as completed only once all six are done, never earlier.
            assertFalse(day.isCompleted());
            assertTrue(day.completeExercise(six.get(i)));
        }
        assertTrue(day.isCompleted());
    }

    @Test
    public void weeklyTaskIndexesTodayOnlyInsideItsWeek() {
        // A week begun 2.5 days ago is in its third day, index 2. The half day keeps the result
        // away from a day boundary.
        assertEquals(2, weekBegun(DAY * 5 / 2).indexForToday());
        // A week begun 8 days ago ended a day ago. It is inactive, gives index -1 and has no daily
        // set.
        WeeklyTask past = weekBegun(8 * DAY);
        assertFalse(past.isActive());
        assertEquals(-1, past.indexForToday());
        assertNull(past.dailyExercisesForToday());
    }

    @Test
    public void finishedWeekMovesToThePastListAndANewOneBegins() {
        // Stores an already ended week as the current one before the manager is first built.
        prefs.edit().putString("daily_exercises_current", gson.toJson(weekBegun(8 * DAY))).commit();
        DailyExercisesManager manager = DailyExercisesManager.getInstance();
        // On load, the manager treats the ended week as finished. It leaves no current task and
        // appends that week to the stored past list, which then has one entry.
        assertNull(manager.getCurrentTask());
        assertEquals(1, gson.fromJson(prefs.getString("daily_exercises_past", ""), List.class).size());

        manager.beginNewWeeklyExercise();
        WeeklyTask current = manager.getCurrentTask();
        // A new week starts today, so today is index 0.
        assertEquals(0, current.indexForToday());
        manager.beginNewWeeklyExercise();
        // While a week is active, asking for a new one keeps the existing instance.
        assertSame(current, manager.getCurrentTask());
    }

    @Test
    public void exerciseListsShareOneInstancePerExercise() {
        ExerciseManager exercises = ExerciseManager.getInstance();
        ArrayList<Exercise> byNumber = exercises.getAllExercisesOrderedByNumber();
        // The by-number list, the by-level list and the per-level lists all hold the same objects.
        // Identity checks and indexOf across lists, as in WorkoutsTest, rely on this.
        assertSame(exercises.getExercisesForLevel(1).get(0), byNumber.get(1));
        assertSame(exercises.getExercisesForLevel(0).get(1), byNumber.get(3));
        // Level 2's sixth exercise is the last of the by-level list: index 2 × 6 + 5 = 17.
        assertSame(exercises.getExercisesForLevel(2).get(5), exercises.getAllExercisesOrderedByLevel().get(17));
    }

    @Test
    public void scoreGivesLevelsZeroOneTwoOneTwoThreePointsAndOthersNone() {
        // Levels 0, 1 and 2 add 1, 2 and 3 points, so the totals run 1, 3, 6. Level 7 adds nothing
        // and the total stays 6.
        int[] levels = {0, 1, 2, 7};
        int[] totals = {1, 3, 6, 6};
        for (int i = 0; i < levels.length; i++) {
            UserRankManager.getInstance().exerciseCompleted(new Exercise("a", "d", 15, "n", 1, "i", "v", levels[i]));
            assertEquals(totals[i], UserRankManager.getInstance().getCurrentScore());
        }
        // Each completion also writes the running score to preferences under current_score.
        assertEquals(6, prefs.getInt("current_score", 0));
    }

    @Test
    public void waterAfterMidnightGoesOnTheNewDay() throws Exception {
        WaterRemainderManager water = WaterRemainderManager.getInstance();
        water.addWater(500);
        // The clock passes midnight: the entry made today becomes an earlier day's.
        Field field = WaterRemainderManager.class.getDeclaredField("waterData");
        field.setAccessible(true);
        Map<String, Integer> days = (Map<String, Integer>) field.get(water);
        days.put("2000-01-01", days.remove(new SimpleDateFormat("yyyy-MM-dd").format(new Date())));

        // Only today's key counts as current water, so the moved 500 no longer shows.
        assertEquals(0, water.getCurrentWater());
        water.addWater(200);
        assertEquals(200, water.getCurrentWater());
        // The earlier day's amount is kept, not overwritten by the new day's 200.
        assertEquals(500, (int) days.get("2000-01-01"));
    }

    @Test
    public void weeklyCellsShowRingCheckmarkOrPadlock() {
        DailyExercises begun = DailyExercises.createRandom();
        begun.completeExercise(begun.getExercises().get(0));
        DailyExercises done = DailyExercises.createRandom();
        for (Exercise exercise : done.getExercises()) {
            done.completeExercise(exercise);
        }
        // The statuses and days arrays are paired by index. The cells are: today with one done, a
        // past day fully done, today fully done, and a future day.
        DailyExercisesCellDateStatus[] statuses = {DailyExercisesCellDateStatus.Today,
                DailyExercisesCellDateStatus.Past, DailyExercisesCellDateStatus.Today, DailyExercisesCellDateStatus.Future};
        DailyExercises[] days = {begun, done, done, begun};
        ArrayList<WeeklyExerciseListAdapterInput> inputs = new ArrayList<>();
        for (int i = 0; i < days.length; i++) {
            WeeklyExerciseListAdapterInput input = new WeeklyExerciseListAdapterInput();
            input.dailyExercises = days[i];
            input.status = statuses[i];
            input.indexInWeek = i;
            inputs.add(input);
        }
        WeeklyExercisesListAdapter adapter = new WeeklyExercisesListAdapter(context, inputs);
        ListView parent = new ListView(context);

        View ring = adapter.getView(0, null, parent);
        assertEquals(View.VISIBLE, ring.findViewById(R.id.cell_weeklyexercise_progress).getVisibility());
        assertEquals(View.INVISIBLE, ring.findViewById(R.id.cell_weeklyexercise_image).getVisibility());
        // One of six shown as 16 means the percentage is cut down, not rounded up to 17.
        assertEquals("16%", text(ring, R.id.cell_weeklyexercise_progressvalue));
        Locale locale = Locale.getDefault();
        // The Turkish locale puts the percent sign in front. The cell follows the default locale
        // each time getView runs.
        Locale.setDefault(new Locale("tr", "TR"));
        try {
            assertEquals("%16", text(adapter.getView(0, null, parent), R.id.cell_weeklyexercise_progressvalue));
        } finally {
            // The default locale is restored even if the assertion fails, so later tests are not
            // run in Turkish.
            Locale.setDefault(locale);
        }

        // A done past day shows the green checkmark and a done day today the white one. A future
        // day shows a padlock drawn at 0.7 scale, while the other images stay at full size.
        int[] images = {R.mipmap.checkmark_green, R.mipmap.checkmark_white, R.mipmap.padlock};
        for (int i = 1; i < 4; i++) {
            View cell = adapter.getView(i, null, parent);
            ImageView image = cell.findViewById(R.id.cell_weeklyexercise_image);
            assertEquals(View.INVISIBLE, cell.findViewById(R.id.cell_weeklyexercise_progress).getVisibility());
            assertEquals(View.VISIBLE, image.getVisibility());
            assertEquals(images[i - 1], drawnFrom(image.getDrawable()));
            assertEquals(i == 3 ? 0.7f : 1f, image.getScaleX(), 0.001f);
        }
    }

    @Test(expected = IllegalArgumentException.class)
    public void unknownResourceNameThrows() {
        // A name that has no resource makes Helper.getResourceId throw instead of returning a zero
        // id.
        Helper.getResourceId("no_such_exercise", "string", context);
    }
}
