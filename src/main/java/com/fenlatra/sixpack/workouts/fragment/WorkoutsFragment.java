/*
 * Wires five workout buttons so that each one opens ExercisesActivity with its own set of
 * exercises. onViewCreated binds each button to an index from 0 to 4. When a button is clicked,
 * its index picks the exercise list, decides whether the list is selectable and chooses the title.
 * These values go into a Bundle that travels inside the Intent.
 */
package com.fenlatra.sixpack.workouts.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.fenlatra.sixpack.R;
import com.fenlatra.sixpack.helper.Helper;
import com.fenlatra.sixpack.managers.Exercise;
import com.fenlatra.sixpack.managers.ExerciseManager;
import com.fenlatra.sixpack.workouts.activities.ExercisesActivity;

import java.util.ArrayList;

public class WorkoutsFragment extends Fragment {

  public WorkoutsFragment() {
    // Required empty public constructor
  }

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container,
                           Bundle savedInstanceState) {
    // Inflate the layout for this fragment
    return inflater.inflate(R.layout.fragment_workouts, container, false);
  }

  @Override
  public void onViewCreated(View view, Bundle savedInstanceState) {
    // The same index also picks the title resource in onClick, so the index of each button must
    // match its title string.
    bindViewToExercises(R.id.workoutspage_beginner_button, 0);
    bindViewToExercises(R.id.workoutspage_intermediate_button, 1);
    bindViewToExercises(R.id.workoutspage_advanced_button, 2);
    bindViewToExercises(R.id.workoutspage_custom_button, 3);
    bindViewToExercises(R.id.workoutspage_elite_button, 4);
  }

  void bindViewToExercises(int id, final int exercisesIdx) {
    // getView() only returns the inflated layout after onCreateView, which is why binding happens
    // in onViewCreated.
    View workoutButton = getView().findViewById(id);

    workoutButton.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        // Any index outside 0 to 4 leaves this null, and null is then put into the bundle.
        ArrayList<Exercise> exercises = null;

        if (exercisesIdx == 0) {
          exercises = ExerciseManager.getInstance().getExercisesForLevel(0);
        } else if (exercisesIdx == 1) {
          exercises = ExerciseManager.getInstance().getExercisesForLevel(1);
        } else if (exercisesIdx == 2) {
          exercises = ExerciseManager.getInstance().getExercisesForLevel(2);
        } else if (exercisesIdx == 3) {
          // Index 3 lists every exercise ordered by level. Index 4 lists every exercise ordered by
          // number.
          exercises = ExerciseManager.getInstance().getAllExercisesOrderedByLevel();
        } else if (exercisesIdx == 4) {
          exercises = ExerciseManager.getInstance().getAllExercisesOrderedByNumber();
        }

        Bundle bundle = new Bundle();
        bundle.putSerializable("exercises", exercises);
        // Only the custom program lets the user pick its exercises.
        bundle.putBoolean("selectable", exercisesIdx == 3);

        // The resource name is built from the index, so index 3 looks up the string
        // "exercisespage_title_3".
        int titleRes = Helper.getResourceId("exercisespage_title_" + Integer.toString(exercisesIdx), "string", getContext());
        bundle.putString("title", getContext().getResources().getString(titleRes));

        Intent intent = new Intent(getActivity(), ExercisesActivity.class);
        // The Bundle is stored as one extra under "bundle", so ExercisesActivity has to unwrap it
        // from there.
        intent.putExtra("bundle", bundle);
        startActivity(intent);
      }
    });
  }
}
