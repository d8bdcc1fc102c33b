/*
 * Loads the exercise catalogue once from the bundled exercises.json asset and serves it grouped by
 * level or flattened in two orders. The constructor reads the asset through the Context stored by
 * init, so init must run before the first getInstance. Parsed levels keep the order they have in
 * the JSON array and are never reloaded.
 */
package com.fenlatra.sixpack.managers;

import android.content.Context;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.InputStream;
import java.util.ArrayList;

public class ExerciseManager {
    private static Context context = null;
    private static ExerciseManager instance = null;

    private ArrayList<ArrayList<Exercise>> exerciseLevels;

    static public void init(Context context) {
        ExerciseManager.context = context;
    }

    static public ExerciseManager getInstance() {
        if (instance == null) {
            instance = new ExerciseManager();
        }

        return instance;
    }

    private ExerciseManager() {
        String json = null;
        try {
            InputStream stream = context.getAssets().open("exercises.json");

            int size = stream.available();

            byte[] buffer = new byte[size];
            stream.read(buffer);
            stream.close();

            json = new String(buffer, "UTF-8");

        } catch (Exception ex) {

        }

        JsonParser parser = new JsonParser();
        // Expects a top-level object whose "exerciseLevels" array holds objects with an
        // "exerciseLevel" number and an "exerciseVideos" array. Each field read below must be
        // present, or the get calls fail.
        JsonArray exerciseLevelArray = parser.parse(json).getAsJsonObject().getAsJsonArray("exerciseLevels");

        ArrayList<ArrayList<Exercise>> levels = new ArrayList<>();

        for (int i =0; i < exerciseLevelArray.size(); i++) {
            JsonObject exerciseLevelJson = exerciseLevelArray.get(i).getAsJsonObject();
            // The level number is copied into each Exercise, while the position in the list
            // decides which index getExercisesForLevel answers for.
            int levelNumber = exerciseLevelJson.get("exerciseLevel").getAsInt();
            JsonArray videosArray = exerciseLevelJson.getAsJsonArray("exerciseVideos");

            ArrayList<Exercise> exerciseList = new ArrayList<>();
            for (int j =0; j < videosArray.size(); j++) {
                JsonObject exerciseVideoJson = videosArray.get(j).getAsJsonObject();
                Exercise exercise = new Exercise(exerciseVideoJson.get("anatomyImageName").getAsString(),
                        exerciseVideoJson.get("detailLocalizationKey").getAsString(),
                        exerciseVideoJson.get("exerciseDuration").getAsInt(),
                        exerciseVideoJson.get("exerciseName").getAsString(),
                        exerciseVideoJson.get("exerciseNumber").getAsInt(),
                        exerciseVideoJson.get("imageName").getAsString(),
                        exerciseVideoJson.get("videoName").getAsString(),
                        levelNumber);
                exerciseList.add(exercise);
            }
            levels.add(exerciseList);
        }

        this.exerciseLevels = levels;
    }

    public ArrayList<Exercise> getExercisesForLevel(int level) {
        // Indexes by position in the JSON array, not by the "exerciseLevel" value; an index
        // outside the list throws.
        return exerciseLevels.get(level);
    }

    public ArrayList<Exercise> getAllExercisesOrderedByLevel() {
        ArrayList<Exercise> exercises = new ArrayList<>();

        for(ArrayList<Exercise> exerciseList : exerciseLevels) {
            exercises.addAll(exerciseList);
        }

        return exercises;

    }

    public ArrayList<Exercise> getAllExercisesOrderedByNumber() {
        ArrayList<Exercise> exercises = new ArrayList<>();


        final int exercisesPerLevel = 6;
        // Interleaves the levels: with three levels the result runs level0[0], level1[0],
        // level2[0], level0[1] and so on, giving 18 entries. Every level must hold at least six
        // exercises, or get throws.
        for (int i=0; i < exercisesPerLevel; i++) {
            for (ArrayList<Exercise> exerciseList : exerciseLevels) {
                exercises.add(exerciseList.get(i));
            }
        }

        return exercises;
    }
}
