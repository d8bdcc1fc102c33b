/*
 * Keeps the user's score in a lazily created singleton. The score is read from the default shared
 * preferences on first use and written back after each completed exercise, with the points
 * depending on the exercise's level.
 */
package com.fenlatra.sixpack.managers;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import com.fenlatra.sixpack.BOOMApplication;

public class UserRankManager {
    private static final String UserRankManagerHeaderKey = "current_score";

    private static UserRankManager instance = null;

    private int currentScore;

    static public UserRankManager getInstance() {
        if (instance == null) {
            instance = new UserRankManager();
        }
        return instance;
    }

    private UserRankManager() {
        loadPersistData();
    }

    private void loadPersistData() {
        Context context = BOOMApplication.getInstance();
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);

        currentScore = prefs.getInt(UserRankManagerHeaderKey, 0);
    }

    public int getCurrentScore() {
        return currentScore;
    }

    public void exerciseCompleted(Exercise exercise) {
        int addedScore = 0;

        // Level 0 earns 1 point, level 1 earns 2 and level 2 earns 3. Any other level adds
        // nothing, though the score is still saved. For example, a score of 10 becomes 13 after a
        // level 2 exercise.
        int level = exercise.level;
        if(level == 0) {
            addedScore += 1;
        }
        else if(level == 1) {
            addedScore += 2;
        }
        else if(level == 2) {
            addedScore += 3;
        }

        //Add score for the level
        currentScore += addedScore;

        //Save score
        Context context = BOOMApplication.getInstance();
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
        SharedPreferences.Editor editor = prefs.edit();
        editor.putInt(UserRankManagerHeaderKey, currentScore);
        editor.commit();
    }
}
