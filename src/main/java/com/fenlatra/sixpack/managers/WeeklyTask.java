/*
 * One week of training: seven DailyExercises created together, plus the moment the week began and
 * the moment exactly seven days later when it ends. Today's slot is picked by counting whole
 * 24-hour periods since the start time, not calendar days.
 */
package com.fenlatra.sixpack.managers;

import com.fenlatra.sixpack.helper.Helper;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;

public class WeeklyTask implements Serializable {
    private Date startDate = new Date();
    private Date endDate;

    private ArrayList<DailyExercises> dailyExercises;

    static public final WeeklyTask create() {
        ArrayList<DailyExercises> dailyExercises = new ArrayList<>();
        for(int i = 0; i < 7; ++i) {
            dailyExercises.add(DailyExercises.createRandom());
        }

        return new WeeklyTask(dailyExercises);
    }

    private WeeklyTask(ArrayList<DailyExercises> dailyExercises) {
        Calendar calendar = Calendar.getInstance();
        // startDate is already set here because field initialisers run before the constructor
        // body.
        calendar.setTime(this.startDate);
        calendar.add(Calendar.DAY_OF_YEAR, 7);
        this.endDate = calendar.getTime();

        this.dailyExercises = dailyExercises;
    }

    public Date getStartDate() {
        return startDate;
    }

    public Date getEndDate() {
        return endDate;
    }

    public ArrayList<DailyExercises> getDailyExercises() {
        return dailyExercises;
    }

    public boolean isActive() {
        Date todayDate = new Date();

        return Helper.isBetweenDate(todayDate, startDate, endDate);
    }

    public DailyExercises dailyExercisesForToday() {
        int todayIndex = indexForToday();
        if(todayIndex == -1) {
            return null;
        }

        return this.dailyExercises.get(todayIndex);
    }

    public int indexForToday() {
        Date todayDate = new Date();
        if(Helper.isBetweenDate(todayDate, startDate, endDate)) {
            // Example: a week started at 09:00 and checked 47 hours later gives 1, the second
            // slot. The size check guards against any count past the last slot.
            long indexLong = Helper.numberOfDaysFromStartDate(todayDate, startDate);
            if(indexLong >= dailyExercises.size()) {
                return  -1;
            }
            return (int)indexLong;
        }

        return -1;
    }
}
