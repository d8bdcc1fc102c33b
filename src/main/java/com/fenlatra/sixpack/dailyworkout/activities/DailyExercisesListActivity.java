/*
 * Shows the activity_dailyexerciseslist layout and does nothing else.
 */
package com.fenlatra.sixpack.dailyworkout.activities;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

import com.fenlatra.sixpack.R;

public class DailyExercisesListActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_dailyexerciseslist);

    }
}
