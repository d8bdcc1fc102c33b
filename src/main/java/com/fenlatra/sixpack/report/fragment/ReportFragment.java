package com.fenlatra.sixpack.report.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.fenlatra.sixpack.R;
import com.fenlatra.sixpack.managers.DailyExercises;
import com.fenlatra.sixpack.managers.DailyExercisesManager;
import com.fenlatra.sixpack.managers.UserRankManager;
import com.fenlatra.sixpack.managers.WaterRemainderManager;

/**
 * Summary of score, water total and today's workout progress. The values are read once, when the
 * view is created.
 */
public class ReportFragment extends Fragment {
    TextView scoreTextView;
    TextView waterTextView;
    TextView workoutTextView;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // Inflate the layout for this fragment
        return inflater.inflate(R.layout.fragment_report, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        // These lookups need the inflated view, so they run here and not in onCreateView.
        scoreTextView = (TextView) getView().findViewById(R.id.report_score_text);
        waterTextView = (TextView) getView().findViewById(R.id.report_water_text);
        workoutTextView = (TextView) getView().findViewById(R.id.report_workout_text);
        updateTexts();
    }

    private void updateTexts() {
        String score = Integer.toString(UserRankManager.getInstance().getCurrentScore());
        scoreTextView.setText(score);

        String water = Integer.toString(WaterRemainderManager.getInstance().getCurrentWater());
        waterTextView.setText(water);

        // As on the Daily workout tab, a weekly task is started when none exists yet.
        if (DailyExercisesManager.getInstance().getCurrentTask() == null) {
            DailyExercisesManager.getInstance().beginNewWeeklyExercise();
        }

        DailyExercises dailyExercises = DailyExercisesManager.getInstance().getCurrentTask().dailyExercisesForToday();
        int totalExercises = dailyExercises.getExercises().size();
        // The done count is the list size times the completion value, cut toward zero by the int
        // cast, so the text reads done/total.
        int completedExercises = (int)(totalExercises * dailyExercises.getCompletionPercent());
        String exercises = Integer.toString(completedExercises) + "/" + Integer.toString(totalExercises);
        workoutTextView.setText(exercises);
    }
}
