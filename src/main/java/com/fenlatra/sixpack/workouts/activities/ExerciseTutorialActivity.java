/*
 * Shows one exercise passed in the intent, with its name, description, a looping video and a
 * spoken sequence of three clips. The video starts itself once prepared, while playNextAudio
 * chains the clips through a completion listener that releases the player after the last one.
 * onDestroy stops and frees the audio player and the video, so nothing keeps playing after the
 * screen closes.
 */
package com.fenlatra.sixpack.workouts.activities;

import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.widget.TextView;
import android.widget.VideoView;

import com.fenlatra.sixpack.R;
import com.fenlatra.sixpack.helper.Helper;
import com.fenlatra.sixpack.managers.Exercise;

import java.util.ArrayList;

public class ExerciseTutorialActivity extends AppCompatActivity {

    private Exercise exercise;
    ArrayList<Integer> audioPlayList;
    private TextView exerciseName;
    private VideoView videoView;
    private TextView exerciseDescription;
    MediaPlayer audioPlayer;
    int currentPlaylistIndex;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_exercisetutorial);

        String title = getResources().getString(R.string.exercisedetailspage_title);
        setTitle(title);

        exerciseName = (TextView)findViewById(R.id.exercisetutorial_name);
        exerciseDescription = (TextView)findViewById(R.id.exercisetutorial_description);
        videoView = (VideoView)findViewById(R.id.exercisetutorial_video);

        // Needs an extras bundle holding a serializable Exercise under "exercise", as
        // ExercisesActivity sends it.
        exercise = (Exercise)getIntent().getExtras().getSerializable("exercise");

        String path = "android.resource://" + getPackageName() + "/" + Helper.getResourceId("vid_" + exercise.videoName, "raw", this);
        videoView.setVideoURI(Uri.parse(path));
        // Unlike ExerciseDetailsActivity, the video starts as soon as it is prepared and loops
        // from the first frame.
        videoView.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mp) {
                videoView.seekTo(0);
                mp.setLooping(true);
                videoView.start();
            }
        });

        exerciseName.setText(Helper.getResourceId(exercise.exerciseName, "string", this));
        exerciseDescription.setText(Helper.getResourceId(exercise.detailLocalizationKey, "string", this));

        audioPlayList = new ArrayList<>();
        // Numbers the first clip by exercise.exerciseNumber rather than by list position. The
        // other two clips are named from imageName.
        String exerciseAudioName = "exercise_" + Integer.toString(exercise.exerciseNumber);
        audioPlayList.add(Helper.getResourceId(exerciseAudioName, "raw", this));
        audioPlayList.add(Helper.getResourceId(exercise.imageName, "raw", this));
        String soundAudioName = "sound_" + exercise.imageName;
        audioPlayList.add(Helper.getResourceId(soundAudioName, "raw", this));
        currentPlaylistIndex = 0;

        playNextAudio();
    }

    private void playNextAudio()
    {
        if (audioPlayer != null) {
            audioPlayer.stop();
            audioPlayer.release();
            audioPlayer = null;
        }

        // Makes a new player for each clip after releasing the previous one, so only one clip
        // player is held at a time.
        audioPlayer = MediaPlayer.create(this, audioPlayList.get(currentPlaylistIndex));
        audioPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                // Advances through the three clips. After the last one, the player is freed and
                // nulled, so onDestroy finds nothing to stop.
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

    @Override
    protected void onDestroy() {
        if (audioPlayer != null) {
            audioPlayer.stop();
            audioPlayer.release();
            audioPlayer = null;
        }

        videoView.stopPlayback();
        super.onDestroy();
    }
}
