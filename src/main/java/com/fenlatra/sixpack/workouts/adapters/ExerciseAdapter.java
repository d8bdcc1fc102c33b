/*
 * Shows a list of exercises as cells and tracks which ones the user has picked, in the order they
 * were picked. getView fills each cell from an Exercise: a border for its level, images and a
 * title looked up by name, and a selected or unselected style. toggleSelection only edits the
 * selection list, so a row shows its new state only when getView runs for it again. The two
 * getters return the adapter's own lists, not copies.
 */
package com.fenlatra.sixpack.workouts.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.fenlatra.sixpack.R;
import com.fenlatra.sixpack.helper.Helper;
import com.fenlatra.sixpack.managers.Exercise;

import java.util.ArrayList;

public class ExerciseAdapter extends ArrayAdapter<Exercise> {
  Context context;
  /**
   * Holds the same list that is passed to the ArrayAdapter constructor, so it is the adapter's
   * data itself.
   */
  ArrayList<Exercise> allExercises;
  /**
   * List order is pick order: a cell shows its index here plus one, so the first exercise picked
   * shows "1".
   */
  ArrayList<Exercise> selectedExercises;

  public ExerciseAdapter(Context context, ArrayList<Exercise> objects) {
    super(context, 0, objects);
    this.context = context;
    this.allExercises = objects;
    this.selectedExercises = new ArrayList<>();
  }

  @Override
  public View getView(int position, View convertView, ViewGroup parent) {

    // Get the data item for this position
    Exercise exercise = getItem(position);
    // Check if an existing view is being reused, otherwise inflate the view
    if (convertView == null) {
      convertView = LayoutInflater.from(getContext()).inflate(R.layout.exercise_cell, parent, false);
    }
    // Lookup view for data population
    TextView tvExerciseTitle = (TextView) convertView.findViewById(R.id.exercise_cell_title);
    TextView tvSelection = (TextView) convertView.findViewById(R.id.exercise_cell_selection);
    ImageView ivExerciseImage = (ImageView) convertView.findViewById(R.id.exercise_cell_thumbnail);
    ImageView ivAnatomyImage = (ImageView) convertView.findViewById(R.id.exercise_cell_anatomy);
    RelativeLayout rlContainer = (RelativeLayout) convertView.findViewById(R.id.exercise_cell_container);

    // Level: 0 = beginner, 1 = intermediate, 2 = advanced
    if (exercise.level == 0) {
      ivExerciseImage.setBackgroundResource(R.drawable.exercise_beginner_border);
    } else if (exercise.level == 1) {
      ivExerciseImage.setBackgroundResource(R.drawable.exercise_intermediate_border);
    } else if (exercise.level == 2) {
      ivExerciseImage.setBackgroundResource(R.drawable.exercise_advanced_border);
    }

    // Populate the data into the template view using the data object
    tvExerciseTitle.setText(Helper.getResourceId(exercise.exerciseName, "string", getContext()));
    ivExerciseImage.setImageResource((Helper.getResourceId(exercise.imageName, "mipmap", getContext())));
    ivAnatomyImage.setImageResource((Helper.getResourceId(exercise.anatomyImageName, "mipmap", getContext())));

    // Both branches set the text, visibility, background and text colour, because a reused cell
    // still carries the previous exercise's style. contains and indexOf match items by equals.
    if (selectedExercises.contains(exercise)) {
      tvSelection.setText(Integer.toString(selectedExercises.indexOf(exercise) + 1));
      tvSelection.setVisibility(View.VISIBLE);
      rlContainer.setBackgroundResource(R.color.whiteColor);
      tvExerciseTitle.setTextColor(context.getResources().getColor(R.color.darkGray));
    } else {
      tvSelection.setVisibility(View.INVISIBLE);
      tvSelection.setText("");
      rlContainer.setBackgroundResource(R.color.darkGray);
      tvExerciseTitle.setTextColor(context.getResources().getColor(R.color.whiteColor));
    }

    // Return the completed view to render on screen
    return convertView;
  }

  public void toggleSelection(int position) {
    Exercise exercise = getItem(position);
    if (selectedExercises.contains(exercise)) {
      // An exercise is added only when it is absent, so the list never holds duplicates. Removing
      // one renumbers the later picks: with [A, B, C] selected, toggling B leaves A as 1 and C as
      // 2.
      selectedExercises.remove(exercise);
    } else {
      selectedExercises.add(exercise);
    }
  }

  /**
   * Callers get the live list, so any change they make also changes what the cells show.
   */
  public ArrayList<Exercise> getSelectedExercises() {
    return this.selectedExercises;
  }

  public ArrayList<Exercise> getAllExercises() {
    return this.allExercises;
  }
}
