/*
 * Lists exercises handed over in an intent bundle and starts a workout from them. In plain mode, a
 * row opens ExerciseTutorialActivity for that exercise and the button sends the whole list to
 * ExerciseDetailsActivity. In selectable mode, a row toggles its selection in the adapter and the
 * button sends only the selected exercises.
 */
package com.fenlatra.sixpack.workouts.activities;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.fenlatra.sixpack.R;
import com.fenlatra.sixpack.managers.Exercise;
import com.fenlatra.sixpack.workouts.adapters.ExerciseAdapter;

import java.util.ArrayList;

public class ExercisesActivity extends AppCompatActivity {

    ListView listView;
    ExerciseAdapter adapter = null;
    boolean selectable = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_exercises);

        Intent intent = getIntent();
        // Expects a Bundle under "bundle" holding the exercise list, an optional selectable flag
        // and the title.
        Bundle bundle = intent.getBundleExtra("bundle");

        ArrayList<Exercise> exercises = (ArrayList<Exercise>)bundle.getSerializable("exercises");
        adapter = new ExerciseAdapter(this, exercises);

        // Only the custom program sends true; a bundle without the key, as the Daily workout
        // tab sends, gives a plain list.
        selectable = bundle.getBoolean("selectable");

        String title = bundle.getString("title");
        setTitle(title);

        listView = (ListView) findViewById(R.id.exercisespage_listview);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Toggles and redraws the row.
                if (selectable) {
                    adapter.toggleSelection(position);
                    adapter.notifyDataSetChanged();
                }
                else {
                    // Passes the single Exercise as a serializable extra, read back under the same
                    // key.
                    Exercise exercise = adapter.getItem(position);

                    Intent intent = new Intent(ExercisesActivity.this, ExerciseTutorialActivity.class);
                    intent.putExtra("exercise", exercise);
                    startActivity(intent);
                }
            }
        });
        listView.setAdapter(adapter);

        findViewById(R.id.exercisespage_button).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(ExercisesActivity.this, ExerciseDetailsActivity.class);

                // The chosen list goes to ExerciseDetailsActivity under "exercises", where
                // loadExercise(0) reads its first element.
                ArrayList<Exercise> exercises = selectable ? adapter.getSelectedExercises() : adapter.getAllExercises();
                // An empty selection starts nothing, since the details screen needs at least one
                // exercise.
                if (selectable && exercises.size() == 0) {
                    return;
                }

                intent.putExtra("exercises", exercises);
                startActivity(intent);
            }
        });
    }
}
