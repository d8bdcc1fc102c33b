/*
 * Steps through a list of exercises passed in the intent, running each as a timed tutorial phase
 * followed by a timed workout phase. loadExercise shows the chosen exercise and resets to idle. A
 * tap on play calls startTutorial, whose per-second timer hands over to startWorkout at zero, and
 * the workout timer credits the exercise and, after a one-second delay, loads and starts the
 * tutorial of the next one. The phases share the timer, handler, two media players, playlist and
 * countdown, so each phase change first calls clearTimerAndAudio. Timer ticks arrive on a
 * background thread and are moved to the UI thread before they touch that state.
 */
package com.fenlatra.sixpack.workouts.activities;

import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.VideoView;

import com.fenlatra.sixpack.R;
import com.fenlatra.sixpack.helper.Helper;
import com.fenlatra.sixpack.managers.DailyExercisesManager;
import com.fenlatra.sixpack.managers.Exercise;
import com.fenlatra.sixpack.managers.UserRankManager;
import com.github.bradaza.circularprogressview.CircularProgressView;

import java.util.ArrayList;
import java.util.Timer;
import java.util.TimerTask;

public class ExerciseDetailsActivity extends AppCompatActivity {

    TextView exerciseName;
    TextView exerciseIndex;
    TextView exerciseDescription;
    VideoView videoView;
    TextView countDownView;
    CircularProgressView progressView;
    Button nextButton;
    Button prevButton;
    ImageView playImage;

    /**
     * audioPlayer plays the clips of audioPlayList one after another, while backgroundAudioPlayer
     * loops a separate track under them.
     */
    MediaPlayer audioPlayer;
    MediaPlayer backgroundAudioPlayer;
    /**
     * Raw resource ids to play in order. currentPlaylistIndex points at the clip now playing.
     */
    ArrayList<Integer> audioPlayList;
    int currentPlaylistIndex;

    /**
     * isPlaying is true from the start of a tutorial until the exercise is reloaded or the last
     * workout ends. isTutorial tells which phase runs and picks the duration used for the progress
     * ring.
     */
    boolean isPlaying;
    boolean isTutorial;

    /**
     * The timer drives the one-second ticks. The handler holds only the delayed move to the next
     * exercise, so clearing its callbacks cancels that move.
     */
    Timer timer;
    Handler handler = new Handler();

    static final int TutorialDuration = 15; // 15 seconds
    static final int WorkoutDuration = 15; // 15 seconds

    ArrayList<Exercise> exercises;
    int currentExerciseIndex;
    Exercise currentExercise;
    /**
     * Seconds left in the current phase. 0 means idle, which updateCountDown shows as the play
     * icon.
     */
    int currentCountDown;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_exercisedetails);

        String title = getResources().getString(R.string.exercisedetailspage_title);
        setTitle(title);

        // Reads the exercise list under "exercises", as ExercisesActivity sends it.
        // loadExercise(0) below needs at least one element.
        exercises = (ArrayList<Exercise>)getIntent().getSerializableExtra("exercises");
        audioPlayList = new ArrayList<>();

        exerciseName = (TextView)findViewById(R.id.exercisedetails_name);
        exerciseIndex = (TextView)findViewById(R.id.exercisedetails_index);
        videoView = (VideoView)findViewById(R.id.exercisedetails_video);
        exerciseDescription = (TextView)findViewById(R.id.exercisedetails_description);
        progressView = (CircularProgressView)findViewById(R.id.exercisedetails_progress);
        countDownView = (TextView)findViewById(R.id.exercisedetails_countdown);
        playImage = (ImageView)findViewById(R.id.exercisedetails_playimage);
        prevButton = (Button)findViewById(R.id.exercisedetails_prev);
        nextButton = (Button)findViewById(R.id.exercisedetails_next);



        findViewById(R.id.exercisedetails_playbuttoncontainer).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // When idle, a tap starts the tutorial. During a workout, a tap stops everything
                // and reloads the same exercise back to idle. During a tutorial, the tap is
                // ignored.
                if (!isPlaying) {
                    startTutorial();
                }
                else if (!isTutorial) {
                    clearTimerAndAudio();
                    loadExercise(currentExerciseIndex);
                }
            }
        });

        findViewById(R.id.exercisedetails_prev).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Stops the running phase first, so no tick or clip from the old exercise carries
                // over. The button is hidden on the first exercise, which keeps the index from
                // going below zero.
                clearTimerAndAudio();
                loadExercise(currentExerciseIndex - 1);
            }
        });

        findViewById(R.id.exercisedetails_next).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Hidden on the last exercise, so the index stays within the list.
                clearTimerAndAudio();
                loadExercise(currentExerciseIndex + 1);
            }
        });

        loadExercise(0);
    }

    /**
     * Stops the timer, drops the pending move to the next exercise and releases both players so
     * no tick or clip outlives the activity.
     */
    @Override
    protected void onDestroy() {
        handler.removeCallbacksAndMessages(null);
        if (timer != null) {
            timer.cancel();
            timer = null;
        }

        if (audioPlayer != null) {
            audioPlayer.stop();
            audioPlayer.release();
            audioPlayer = null;
        }
        if (backgroundAudioPlayer != null) {
            backgroundAudioPlayer.stop();
            backgroundAudioPlayer.release();
            backgroundAudioPlayer = null;
        }

        videoView.stopPlayback();
        super.onDestroy();
    }

    void loadExercise(int exerciseIndex)
    {
        this.currentExerciseIndex = exerciseIndex;
        currentExercise = exercises.get(currentExerciseIndex);

        // Builds an android.resource URI from the raw resource named vid_ plus the exercise's
        // videoName.
        String path = "android.resource://" + getPackageName() + "/" + Helper.getResourceId("vid_" + currentExercise.videoName, "raw", this);
        videoView.stopPlayback();
        videoView.setVideoURI(Uri.parse(path));
        // On prepare, the video goes to its first frame and loops. It is not started here; only
        // startWorkout starts it.
        videoView.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mp) {
                videoView.seekTo(0);
                mp.setLooping(true);
            }
        });

        exerciseName.setText(Helper.getResourceId(currentExercise.exerciseName, "string", this));
        // Shows the 1-based position; for example, index 2 of 5 exercises reads 3/5.
        String exerciseString = Integer.toString(currentExerciseIndex + 1) + "/" + Integer.toString(exercises.size());
        this.exerciseIndex.setText(exerciseString);
        exerciseDescription.setText(Helper.getResourceId(currentExercise.detailLocalizationKey, "string", this));
        // The description stays hidden until startTutorial shows it.
        exerciseDescription.setVisibility(View.INVISIBLE);

        prevButton.setVisibility(this.currentExerciseIndex > 0 ? View.VISIBLE : View.INVISIBLE);
        nextButton.setVisibility(this.currentExerciseIndex < exercises.size() - 1 ? View.VISIBLE : View.INVISIBLE);

        // Back to idle: a countdown of 0 makes updateCountDown show the play icon and an empty
        // ring.
        isPlaying = false;
        currentCountDown = 0;
        updateCountDown();
    }

    void startTutorial() {
        // Clears whatever phase is running, so only this timer and these players remain.
        clearTimerAndAudio();

        exerciseDescription.setVisibility(View.VISIBLE);
        videoView.pause();
        isTutorial = true;
        isPlaying = true;


        // Tutorial playlist: exercise_ plus the 1-based position, then the clip named by
        // imageName, then sound_ plus imageName.
        audioPlayList.clear();
        String exerciseAudioName = "exercise_" + Integer.toString(currentExerciseIndex + 1);
        audioPlayList.add(Helper.getResourceId(exerciseAudioName, "raw", this));
        audioPlayList.add(Helper.getResourceId(currentExercise.imageName, "raw", this));
        String soundAudioName = "sound_" + currentExercise.imageName;
        audioPlayList.add(Helper.getResourceId(soundAudioName, "raw", this));
        currentPlaylistIndex = 0;

        // Heartbeat track under the tutorial. Its prepared listener turns on looping and starts
        // it.
        backgroundAudioPlayer = MediaPlayer.create(this, R.raw.heartbeat_01a);
        backgroundAudioPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mp) {
                backgroundAudioPlayer.setLooping(true);
                backgroundAudioPlayer.start();
            }
        });

        // The first tick runs at once and shows 15, then one tick follows each second. 1 is shown
        // at 14 s, and the sixteenth tick, at 15 s, sees 0 and switches to the workout without
        // drawing.
        timer = new Timer();
        currentCountDown = TutorialDuration;
        timer.scheduleAtFixedRate(new TimerTask() {
            @Override
            public void run() {

                runOnUiThread(new Runnable() {
                    public void run() {
                        if (currentCountDown == 0) {
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    startWorkout();
                                }
                            });
                            return;
                        }
                        else if (currentCountDown == 3) {
                            audioPlayList.clear();
                            audioPlayList.add(R.raw.cmd_3);
                            currentPlaylistIndex = 0;
                            playNextAudio();
                        }
                        updateCountDown();
                        currentCountDown--;
                        Log.d("tutorial", Integer.toString(currentCountDown));
                    }
                });
            }
        }, 0, 1000);

        // Starts the first of the three tutorial clips together with the countdown.
        playNextAudio();
    }

    void startWorkout()
    {
        clearTimerAndAudio();

        exerciseDescription.setVisibility(View.INVISIBLE);
        videoView.start();
        isTutorial = false;
        isPlaying = true;

        // The workout playlist holds only cmd_wait, which plays later at a set point in the
        // countdown, not at once.
        audioPlayList.clear();
        audioPlayList.add(R.raw.cmd_wait);
        currentPlaylistIndex = 0;

        // Looping background track for the workout, set up the same way as the heartbeat.
        backgroundAudioPlayer = MediaPlayer.create(this, R.raw.sound_cmd_bg);
        backgroundAudioPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mp) {
                backgroundAudioPlayer.setLooping(true);
                backgroundAudioPlayer.start();
            }
        });


        timer = new Timer();
        currentCountDown = WorkoutDuration;
        // Same tick pattern as the tutorial: 15 down to 1 over 15 seconds, then the tick that sees
        // 0 ends the workout.
        timer.scheduleAtFixedRate(new TimerTask() {
            @Override
            public void run() {

                runOnUiThread(new Runnable() {
                    public void run() {
                        if (currentCountDown == 0) {

                            // Stops the timer and audio before crediting, so this is the phase's
                            // last tick.
                            clearTimerAndAudio();

                            // Credits the finished exercise to both managers, the last one too.
                            UserRankManager.getInstance().exerciseCompleted(currentExercise);
                            DailyExercisesManager.getInstance().completeExercise(currentExercise);

                            // Only exercises before the last one advance. The last one leaves the
                            // video paused and the screen idle.
                            if (currentExerciseIndex < exercises.size() - 1) {
                                // After a one-second gap, moves on and starts the next tutorial
                                // directly. A tap on play, prev or next in the gap drops the move.
                                handler.postDelayed(new Runnable() {
                                    @Override
                                    public void run() {
                                        loadExercise(currentExerciseIndex + 1);
                                        startTutorial();
                                    }
                                }, 1000);
                            }
                            else {
                                videoView.pause();
                                isPlaying = false;
                            }
                        }
                        else if (currentCountDown == WorkoutDuration - 7) {
                            Log.d("Last 5", "Audio started!");
                            playNextAudio();
                        }
                        // Also runs on the zero tick, where it draws the play icon and an empty
                        // ring.
                        updateCountDown();
                        currentCountDown--;
                        Log.d("workout", Integer.toString(currentCountDown));
                    }
                });
            }
        }, 0, 1000);
    }

    void clearTimerAndAudio(){
        // Removes every pending callback on this handler, including the delayed advance to the
        // next exercise.
        handler.removeCallbacksAndMessages(null);
        if (timer != null) {
            timer.cancel();
            timer = null;
        }

        if (backgroundAudioPlayer != null) {
            backgroundAudioPlayer.stop();
            backgroundAudioPlayer.release();
            backgroundAudioPlayer = null;
        }

        if (audioPlayer != null) {
            audioPlayer.stop();
            audioPlayer.release();
            audioPlayer = null;
        }
    }

    void playNextAudio()
    {
        if (audioPlayer != null) {
            audioPlayer.stop();
            audioPlayer.release();
            audioPlayer = null;
        }

        // Creates a player for the clip at currentPlaylistIndex, which must be within
        // audioPlayList.
        audioPlayer = MediaPlayer.create(this, audioPlayList.get(currentPlaylistIndex));
        audioPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                // Each finished clip starts the next one until the list runs out. Then the player
                // is freed and the chain stops.
                if (currentPlaylistIndex < audioPlayList.size() - 1) {
                    currentPlaylistIndex += 1;
                    playNextAudio();
                }
                else {
                    audioPlayer.release();
                    audioPlayer = null;
                }
            }
        });
        audioPlayer.start();
    }

    void updateCountDown()
    {
        // At zero the screen takes its idle look: play icon, no number, empty ring.
        if (currentCountDown == 0) {
            playImage.setVisibility(View.VISIBLE);
            countDownView.setVisibility(View.INVISIBLE);
            progressView.setProgress(0);
        }
        else {
            playImage.setVisibility(View.INVISIBLE);
            countDownView.setText(Integer.toString(currentCountDown));
            countDownView.setVisibility(View.VISIBLE);

            // Progress is the elapsed share of the phase; for example, 8 seconds left of 15 gives
            // (15-8)/15*100 ≈ 46.7.
            int duration = isTutorial ? TutorialDuration : WorkoutDuration;
            float progress = ((float)(duration - currentCountDown)) / duration * 100.0f;
            progressView.setProgress(progress);
            Log.d("progress", Float.toString(progress));
        }
    }
}
