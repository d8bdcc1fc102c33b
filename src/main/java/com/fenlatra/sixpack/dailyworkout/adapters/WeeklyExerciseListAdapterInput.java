/*
 * Holds one row of the weekly list: the day's exercises, its zero-based position in the week, and
 * whether it is before, on or after today.
 */
package com.fenlatra.sixpack.dailyworkout.adapters;

import com.fenlatra.sixpack.managers.DailyExercises;

public class WeeklyExerciseListAdapterInput {
    public enum DailyExercisesCellDateStatus {
        Past,
        Today,
        Future
    }

    public DailyExercises dailyExercises;
    public WeeklyExerciseListAdapterInput.DailyExercisesCellDateStatus status;
    public int indexInWeek;
}
