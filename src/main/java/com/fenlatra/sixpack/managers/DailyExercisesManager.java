/*
 * Keeps the user's current week of exercises in a lazily built singleton and stores it as JSON in
 * the default shared preferences, alongside a list of finished weeks. On first use it reads both
 * entries, and a stored week that is no longer active goes into the past list instead of becoming
 * current. beginNewWeeklyExercise starts a week only when none is current. completeExercise marks
 * today's exercise and writes the week back only when that changed something.
 */
package com.fenlatra.sixpack.managers;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import com.fenlatra.sixpack.BOOMApplication;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;

public class DailyExercisesManager {
    private static DailyExercisesManager instance = null;

    /**
     * Preference keys for the JSON-encoded current WeeklyTask and for the list of past ones.
     */
    static private final String DailyExercisesManagerCurrentTaskKey = "daily_exercises_current";
    static private final String DailyExercisesManagerPastTasksKey   = "daily_exercises_past";

    private WeeklyTask currentTask  = null;
    private ArrayList<WeeklyTask> pastTasks = null;

    static public DailyExercisesManager getInstance() {
        if(instance == null) {
            instance = new DailyExercisesManager();
        }
        return instance;
    }

    private DailyExercisesManager() {
        loadPersistData();
    }

    private void loadPersistData() {
        Context context = BOOMApplication.getInstance();
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);

        Gson gson = new Gson();

        //Restore past task
        String restoredPastTasksJson = prefs.getString(DailyExercisesManagerPastTasksKey, "");
        ArrayList<WeeklyTask> restoredPastTasks =  null;
        if (restoredPastTasksJson.length() > 0) {
            restoredPastTasks = gson.fromJson(restoredPastTasksJson, new TypeToken<ArrayList<WeeklyTask>>() {}.getType());
        }
        // A missing or empty entry, or JSON that parses to null, leaves an empty list.
        if (restoredPastTasks == null) {
            restoredPastTasks = new ArrayList<>();
        }

        //Restore current task
        String restoredCurrentTaskJson = prefs.getString(DailyExercisesManagerCurrentTaskKey, "");
        WeeklyTask restoredCurrentTask = null;
        if (restoredCurrentTaskJson.length() > 0) {
            restoredCurrentTask = gson.fromJson(restoredCurrentTaskJson, new TypeToken<WeeklyTask>() {}.getType());

            //Check if task is finished
            if(!restoredCurrentTask.isActive()) {
                //Save finished task into past task array
                restoredPastTasks.add(restoredCurrentTask);
                String pastTasksJson = gson.toJson(restoredPastTasks);

                SharedPreferences.Editor editor = prefs.edit();
                editor.putString(DailyExercisesManagerPastTasksKey, pastTasksJson);
                editor.commit();
            }
            else {
                currentTask = restoredCurrentTask;
            }
        }

    }

    private void saveCurrentTask() {
        // Nothing is written while no week is running, so a stored task is never overwritten with
        // null.
        if(currentTask == null) {
            return;
        }

        //Save into sharedPreference
        Context context = BOOMApplication.getInstance();
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);

        Gson gson = new Gson();
        String currentTaskJson = gson.toJson(currentTask);

        SharedPreferences.Editor editor = prefs.edit();
        editor.putString(DailyExercisesManagerCurrentTaskKey, currentTaskJson);
        editor.commit();
    }

    public void completeExercise(Exercise exercise) {
        if(currentTask == null) {
            return;
        }

        DailyExercises todayExercises = currentTask.dailyExercisesForToday();
        // Null when today falls outside the week's seven daily slots.
        if(todayExercises == null) {
            return;
        }

        boolean wasCompleted = todayExercises.completeExercise(exercise);

        if(wasCompleted) {
            saveCurrentTask();
        }
    }

    public void beginNewWeeklyExercise() {
        // An active week is never replaced; this does nothing until the stored week has expired
        // and been moved aside when the manager is next created.
        if(currentTask != null) {
            return;
        }

        currentTask = WeeklyTask.create();
        saveCurrentTask();
    }

    public WeeklyTask getCurrentTask() {
        return currentTask;
    }
}
