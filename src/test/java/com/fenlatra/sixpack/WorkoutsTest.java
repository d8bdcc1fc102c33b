/*
 * Tests the workout screens. These are the program lists, the exercise rows and their tutorial,
 * the custom picking of exercises, and the player that counts down, plays each tutorial and
 * workout clip, and moves to the next exercise while crediting the score and the daily plan.
 * clipsLast fixes every clip's duration, because the host cannot decode media. Timer-driven steps
 * are watched with playUntil, which lets real time and looper time pass together. Tests reach each
 * program through tabs() and the workouts tab.
 */
package com.fenlatra.sixpack;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.media.MediaPlayer;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.VideoView;

import com.fenlatra.sixpack.managers.DailyExercises;
import com.fenlatra.sixpack.managers.DailyExercisesManager;
import com.fenlatra.sixpack.managers.Exercise;
import com.fenlatra.sixpack.managers.ExerciseManager;
import com.fenlatra.sixpack.managers.UserRankManager;
import com.fenlatra.sixpack.workouts.activities.ExerciseDetailsActivity;
import com.fenlatra.sixpack.workouts.activities.ExerciseTutorialActivity;
import com.fenlatra.sixpack.workouts.activities.ExercisesActivity;
import com.github.bradaza.circularprogressview.CircularProgressView;

import org.junit.Test;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowVideoView;

import java.util.ArrayList;
import java.util.List;

public class WorkoutsTest extends Screens {

    /** Longer than both countdowns: with short looping clips each step of the host took about a second. */
    static final int PLAYER_CLIPS = 60000;

    static ExercisesActivity program(TabbarActivity tabs, int button) {
        // The program buttons belong to the workouts fragment, so that tab must be showing.
        click(tabs, button);
        return follow(tabs, ExercisesActivity.class);
    }

    static ListView rows(ExercisesActivity list) {
        return list.findViewById(R.id.exercisespage_listview);
    }

    @Test
    public void programsListTheirLevelsOrAllInOrder() throws Exception {
        TabbarActivity tabs = tabs();
        // The buttons are in the same order as the exercisespage_title_0 to _4 strings that their
        // lists use as titles.
        int[] buttons = {R.id.workoutspage_beginner_button, R.id.workoutspage_intermediate_button,
                R.id.workoutspage_advanced_button, R.id.workoutspage_custom_button, R.id.workoutspage_elite_button};
        for (int i = 0; i < buttons.length; i++) {
            ExercisesActivity list = program(tabs, buttons[i]);
            assertEquals(list.getString(resource("exercisespage_title_" + i, "string")), list.getTitle());
            ListAdapter exercises = rows(list).getAdapter();
            // The first three programs list six exercises each. Custom and elite list all 18.
            assertEquals(i < 3 ? 6 : 18, exercises.getCount());
            for (int j = 0; j < exercises.getCount(); j++) {
                Exercise exercise = (Exercise) exercises.getItem(j);
                // Programs 0 to 2 hold only their own level. Custom is in level order, so row j
                // has level j / 6; row 13, for example, is level 2. Where no rule applies, the
                // value is compared with itself.
                assertEquals(i < 3 ? i : i == 3 ? j / 6 : exercise.level, exercise.level);
                // Elite lists by exercise number, so row j is exercise j + 1.
                assertEquals(i == 4 ? j + 1 : exercise.exerciseNumber, exercise.exerciseNumber);
            }
        }
    }

    @Test
    public void rowShowsExerciseAndTapOpensTutorialWithVideoAndClipsInOrder() throws Exception {
        // 100 ms clips let the tutorial's sounds finish quickly.
        clipsLast(100);
        final List<ShadowMediaPlayer> clips = new ArrayList<>();
        // The listener records every media player in the order it is created, which gives the play
        // order of the tutorial's clips.
        ShadowMediaPlayer.setCreateListener((player, shadow) -> clips.add(shadow));
        ExercisesActivity list = program(tabs(), R.id.workoutspage_beginner_button);
        Exercise exercise = (Exercise) rows(list).getAdapter().getItem(1);
        View row = rows(list).getAdapter().getView(1, null, rows(list));
        ImageView picture = row.findViewById(R.id.exercise_cell_thumbnail);
        assertEquals(list.getString(resource(exercise.exerciseName, "string")), text(row, R.id.exercise_cell_title));
        assertEquals(resource(exercise.imageName, "mipmap"), drawnFrom(picture.getDrawable()));
        // Beginner rows frame their thumbnail with the beginner border.
        assertEquals(R.drawable.exercise_beginner_border, drawnFrom(picture.getBackground()));
        assertEquals(resource(exercise.anatomyImageName, "mipmap"),
                drawnFrom(((ImageView) row.findViewById(R.id.exercise_cell_anatomy)).getDrawable()));

        rows(list).performItemClick(row, 1, 1);
        ExerciseTutorialActivity tutorial = follow(list, ExerciseTutorialActivity.class);
        assertEquals(list.getString(resource(exercise.exerciseName, "string")), text(tutorial, R.id.exercisetutorial_name));
        assertEquals(list.getString(resource(exercise.detailLocalizationKey, "string")),
                text(tutorial, R.id.exercisetutorial_description));
        // The tutorial plays three raw clips one after another: exercise_<number>, the clip named
        // by imageName, then sound_<imageName>. Each one is created only after the previous one
        // ends.
        String[] order = {"exercise_" + exercise.exerciseNumber, exercise.imageName, "sound_" + exercise.imageName};
        playUntil(() -> clips.size() == order.length);
        for (int i = 0; i < order.length; i++) {
            assertEquals(resource(order[i], "raw"), clips.get(i).getSourceResId());
        }

        ShadowVideoView video = shadowOf((VideoView) tutorial.findViewById(R.id.exercisetutorial_video));
        // The video is loaded from the raw resource vid_<videoName>, addressed through the app's
        // package.
        assertEquals("android.resource://com.fenlatra.sixpack/" + resource("vid_" + exercise.videoName, "raw"),
                video.getVideoURIString());
        MediaPlayer videoPlayer = new MediaPlayer();
        // The prepared callback is fed a fresh player so the test can see what the tutorial does
        // once the video is ready: it sets looping and starts playback.
        video.getOnPreparedListener().onPrepared(videoPlayer);
        assertTrue(videoPlayer.isLooping());
        assertEquals(ShadowVideoView.START, video.getCurrentVideoState());
    }

    @Test
    public void customWorkoutNumbersPicksInTapOrderAndStartsOnlyThem() throws Exception {
        TabbarActivity tabs = tabs();
        ExercisesActivity custom = program(tabs, R.id.workoutspage_custom_button);
        ListView rows = rows(custom);
        // The third tap on row 2 removes that pick. Row 0 then moves up from 2 to 1, so the
        // numbers always show the order of the picks still held.
        int[] taps = {2, 0, 2};
        String[][] shown = {{"1", ""}, {"1", "2"}, {"", "1"}};
        for (int i = 0; i < taps.length; i++) {
            rows.performItemClick(null, taps[i], taps[i]);
            assertEquals(shown[i][0], text(rows.getAdapter().getView(2, null, rows), R.id.exercise_cell_selection));
            assertEquals(shown[i][1], text(rows.getAdapter().getView(0, null, rows), R.id.exercise_cell_selection));
        }
        // Row 4 becomes the second pick, after row 0.
        rows.performItemClick(null, 4, 4);

        click(custom, R.id.exercisespage_button);
        Intent start = shadowOf(custom).getNextStartedActivity();
        assertEquals(ExerciseDetailsActivity.class.getName(), start.getComponent().getClassName());
        // The player gets the picks as a serializable list under exercises, in tap order rather
        // than row order.
        List<?> picked = (List<?>) start.getSerializableExtra("exercises");
        assertEquals(2, picked.size());
        assertEquals(rows.getAdapter().getItem(0), picked.get(0));
        assertEquals(rows.getAdapter().getItem(4), picked.get(1));

        ExercisesActivity none = program(tabs, R.id.workoutspage_custom_button);
        click(none, R.id.exercisespage_button);
        // With nothing picked, the start button starts nothing.
        assertNull(shadowOf(none).getNextStartedActivity());
    }

    @Test
    public void playerRunsTutorialThenWorkoutThenNextExercise() throws Exception {
        clipsLast(PLAYER_CLIPS);
        ExercisesActivity list = program(tabs(), R.id.workoutspage_beginner_button);
        click(list, R.id.exercisespage_button);
        ActivityController<ExerciseDetailsActivity> controller = open(list, ExerciseDetailsActivity.class);
        final ExerciseDetailsActivity player = controller.get();
        // The index reads position/count, and the previous button is hidden on the first exercise.
        assertEquals("1/6", text(player, R.id.exercisedetails_index));
        assertEquals(View.INVISIBLE, player.findViewById(R.id.exercisedetails_prev).getVisibility());
        click(player, R.id.exercisedetails_next);
        assertEquals("2/6", text(player, R.id.exercisedetails_index));
        assertEquals(View.VISIBLE, player.findViewById(R.id.exercisedetails_prev).getVisibility());
        click(player, R.id.exercisedetails_prev);
        assertEquals("1/6", text(player, R.id.exercisedetails_index));

        final View description = player.findViewById(R.id.exercisedetails_description);
        final ShadowVideoView video = shadowOf((VideoView) player.findViewById(R.id.exercisedetails_video));
        // Tapping the play area starts the countdown before the first exercise. The progress ring
        // fills while the description is still showing.
        click(player, R.id.exercisedetails_playbuttoncontainer);
        final CircularProgressView progress = player.findViewById(R.id.exercisedetails_progress);
        playUntil(() -> progress.getProgress() > 0);
        assertEquals(View.VISIBLE, description.getVisibility());

        // Once the workout video starts, the description is hidden.
        playUntil(() -> video.getCurrentVideoState() == ShadowVideoView.START);
        assertEquals(View.INVISIBLE, description.getVisibility());
        playUntil(() -> "2/6".equals(text(player, R.id.exercisedetails_index)));
        assertEquals(View.VISIBLE, description.getVisibility());
        // When the first beginner exercise ends, the player moves to 2/6, shows the description
        // again, and credits 1 point for a level 0 exercise.
        assertEquals(1, UserRankManager.getInstance().getCurrentScore());
        // The player's lifecycle is ended before the test returns.
        controller.pause().stop().destroy();
    }

    @Test
    public void playerCreditsTheLastExercise() throws Exception {
        clipsLast(PLAYER_CLIPS);
        TabbarActivity tabs = tabs();
        click(tabs, R.id.tabbar_daily);
        // The daily tab must be opened first, because that is what begins the week this test
        // reads.
        DailyExercises today = DailyExercisesManager.getInstance().getCurrentTask().dailyExercisesForToday();
        Exercise planned = today.getExercises().get(0);
        click(tabs, R.id.tabbar_workout);
        ExercisesActivity custom = program(tabs, R.id.workoutspage_custom_button);
        // The custom list is in by-level order, so the planned exercise's row there equals its
        // index in the by-level list.
        int row = ExerciseManager.getInstance().getAllExercisesOrderedByLevel().indexOf(planned);
        // A different row is picked first, so the planned exercise is always the second and last
        // one to play.
        int first = row == 0 ? 1 : 0;
        rows(custom).performItemClick(null, first, first);
        rows(custom).performItemClick(null, row, row);
        click(custom, R.id.exercisespage_button);
        ExerciseDetailsActivity player = follow(custom, ExerciseDetailsActivity.class);
        assertEquals("1/2", text(player, R.id.exercisedetails_index));

        // Next, tapped in the second between the first workout's end and the next tutorial, goes
        // to the last exercise and stays there.
        final ShadowVideoView video = shadowOf((VideoView) player.findViewById(R.id.exercisedetails_video));
        click(player, R.id.exercisedetails_playbuttoncontainer);
        // The first exercise has been credited, so its workout has ended.
        playUntil(() -> UserRankManager.getInstance().getCurrentScore() > 0);
        click(player, R.id.exercisedetails_next);
        assertEquals("2/2", text(player, R.id.exercisedetails_index));
        click(player, R.id.exercisedetails_playbuttoncontainer);
        playUntil(() -> video.getCurrentVideoState() == ShadowVideoView.START);
        assertEquals("2/2", text(player, R.id.exercisedetails_index));
        // After the last workout, the video pauses instead of moving on.
        playUntil(() -> video.getCurrentVideoState() == ShadowVideoView.PAUSE);
        Exercise done = (Exercise) rows(custom).getAdapter().getItem(first);
        // Each exercise is worth its level plus one. The score is the first pick's points plus the
        // planned one's.
        assertEquals(done.level + 1 + planned.level + 1, UserRankManager.getInstance().getCurrentScore());
        // Finishing a planned exercise in a custom workout also marks it done in today's plan.
        assertTrue(DailyExercisesManager.getInstance().getCurrentTask().dailyExercisesForToday().isExerciseCompleted(planned));
    }
}
