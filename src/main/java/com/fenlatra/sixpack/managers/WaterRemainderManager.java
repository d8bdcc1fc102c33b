/*
 * Counts glasses of water per calendar day in a lazily created singleton. It keeps a map from a
 * "yyyy-MM-dd" date string to a glass count and stores the whole map as JSON in the default shared
 * preferences. Loading makes sure today has an entry, and every change rewrites the full map, so
 * earlier days are kept.
 */
package com.fenlatra.sixpack.managers;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import com.fenlatra.sixpack.BOOMApplication;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;

public class WaterRemainderManager {
    private static final String WaterRemainderManagerHeaderKey = "water_remainder";

    static private WaterRemainderManager instance = null;

    /**
     * Formatting uses the device's default time zone, so the day a glass counts toward follows
     * local midnight.
     */
    private final DateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");

    /**
     * Holds every stored day, not just today; entries are never removed.
     */
    private HashMap<String, Integer> waterData;

    static public WaterRemainderManager getInstance() {
        if(instance == null) {
            instance = new WaterRemainderManager();
        }
        return instance;
    }

    private WaterRemainderManager() {
        loadPersistData();
    }

    private void loadPersistData() {
        Context context = BOOMApplication.getInstance();
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
        Gson gson = new Gson();

        String prevDailyWaterJson = prefs.getString(WaterRemainderManagerHeaderKey, "");
        HashMap<String, Integer> prevDailyWater = null;
        // An empty string means nothing was stored yet; in that case, or when the stored JSON
        // parses to null, the map starts empty.
        if (prevDailyWaterJson.length() > 0) {
            prevDailyWater = gson.fromJson(prevDailyWaterJson, new TypeToken<HashMap<String, Integer>>() {}.getType());
        }
        if (prevDailyWater == null)
            prevDailyWater = new HashMap<>();

        waterData = prevDailyWater;

        //Load for today
        String key = getKeyForToday();
        Integer waterValue = waterData.get(key);
        // The first load on a new day adds a zero entry and saves it at once, so the stored map
        // gains a key for each day the manager is first created.
        if(waterValue == null) {
            waterValue = 0;

            waterData.put(key, waterValue);

            SharedPreferences.Editor editor = prefs.edit();
            editor.putString(WaterRemainderManagerHeaderKey, gson.toJson(waterData));
            editor.commit();
        }
    }

    public void addWater(int glasses) {
        // glasses is added as given, with no cap, and negative values lower the count. It goes
        // onto today's entry, so an earlier day's total stays as it was.
        int currentWater = getCurrentWater() + glasses;

        //Save water
        waterData.put(getKeyForToday(), currentWater);

        Context context = BOOMApplication.getInstance();
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
        SharedPreferences.Editor editor = prefs.edit();
        // The whole map is serialised again, not only today's value.
        editor.putString(WaterRemainderManagerHeaderKey, (new Gson()).toJson(waterData));
        editor.commit();
    }

    public int getCurrentWater() {
        // Read on each call, so a day with no entry yet counts 0 even while the app runs past
        // midnight.
        Integer waterValue = waterData.get(getKeyForToday());
        return waterValue == null ? 0 : waterValue;
    }

    private String getKeyForToday() {
        Date todayDate = new Date();
        return dateFormat.format(todayDate);
    }
}
