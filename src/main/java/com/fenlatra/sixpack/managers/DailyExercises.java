/*
 * One day's workout: six distinct exercises drawn at random from the whole catalogue, plus which
 * of them are done and the running fraction complete. Completion is tracked by exercise name, so
 * any Exercise object with a matching name counts.
 */
package com.fenlatra.sixpack.managers;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Random;

public class DailyExercises implements Serializable {
    private float completionPercent = 0.f;

    private ArrayList<Exercise> exercises = new ArrayList<>();
    private ArrayList<String> completedExerciseNames = new ArrayList<>();

    private DailyExercises(ArrayList<Exercise> exercises) {
        this.exercises = exercises;
    }

    static public final DailyExercises createRandom() {
        ArrayList<Exercise> allExercises = ExerciseManager.getInstance().getAllExercisesOrderedByLevel();
        ArrayList<Exercise> randomExercises = new ArrayList<>();

        Random randomGenerator = new Random();
        // The loop ends only once six different exercises are drawn, so the catalogue must hold at
        // least six. Exercise does not override equals, so contains compares the shared instances
        // handed out by ExerciseManager.
        while (randomExercises.size() < 6) {
            Exercise newExercise = allExercises.get(randomGenerator.nextInt(allExercises.size()));

            if (randomExercises.contains(newExercise)) {
                //We don't like repeated exercises
                continue;
            }

            randomExercises.add(newExercise);
        }

        return new DailyExercises(randomExercises);
    }

    public boolean isCompleted() {
        // Each completion adds 1/size as a float, so with six exercises the sum after the sixth is
        // close to 1.0 but not guaranteed to equal it. The 0.99 threshold absorbs that, while five
        // of six (about 0.83) stays below.
        return completionPercent >= 0.99f;
    }

    public float getCompletionPercent() {
        return completionPercent;
    }

    public ArrayList<Exercise> getExercises() {
        return exercises;
    }

    public boolean completeExercise(Exercise exercise) {
        //Do nothing if it has been already completed
        if(completedExerciseNames.contains(exercise.exerciseName)) {
            // Returning false tells the caller nothing changed, so it can skip saving.
            return false;
        }

        //Check we have this exercise
        boolean haveExerciseInList = false;
        for(Exercise ex : exercises) {
            if(ex.exerciseName.equals(exercise.exerciseName)) {
                haveExerciseInList = true;
                break;
            }
        }

        if(!haveExerciseInList) {
            return false;
        }

        //Mark as completed
        completedExerciseNames.add(exercise.exerciseName);
        completionPercent += 1.0f / exercises.size();

        return true;
    }

    public boolean isExerciseCompleted(Exercise exercise) {
        return completedExerciseNames.contains(exercise.exerciseName);
    }
}
