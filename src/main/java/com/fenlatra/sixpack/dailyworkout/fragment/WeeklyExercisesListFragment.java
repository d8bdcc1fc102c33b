/*
 * Shows the current weekly task as one row per day and lets the user open only today's exercises.
 * onViewCreated starts a weekly task through DailyExercisesManager if none exists. It then wraps
 * each day in an adapter input tagged past, today or future by comparing it with the task's index
 * for today, and sets the adapter. Tapping today's row passes that day's exercise list and a title
 * to ExercisesActivity. onResume asks the adapter to redraw.
 */
package com.fenlatra.sixpack.dailyworkout.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import com.fenlatra.sixpack.R;
import com.fenlatra.sixpack.dailyworkout.adapters.WeeklyExerciseListAdapterInput;
import com.fenlatra.sixpack.dailyworkout.adapters.WeeklyExercisesListAdapter;
import com.fenlatra.sixpack.helper.Helper;
import com.fenlatra.sixpack.managers.DailyExercisesManager;
import com.fenlatra.sixpack.managers.Exercise;
import com.fenlatra.sixpack.managers.WeeklyTask;
import com.fenlatra.sixpack.workouts.activities.ExercisesActivity;

import java.util.ArrayList;

public class WeeklyExercisesListFragment extends Fragment {

    /** Related list view */
    ListView listView = null;

    /** Task which contains all daily exercises */
    private WeeklyTask weeklyTask = null;

    /** List view adapter */
    WeeklyExercisesListAdapter adapter = null;

    /**
     * This empty public constructor is what the framework uses to recreate the fragment.
     */
    public WeeklyExercisesListFragment() {

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_weeklyexerciseslist, container, false);
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        // A weekly task is created when none exists, so the loop below has days to read.
        if (DailyExercisesManager.getInstance().getCurrentTask() == null) {
            DailyExercisesManager.getInstance().beginNewWeeklyExercise();
        }

        // create input to adapter
        this.weeklyTask = DailyExercisesManager.getInstance().getCurrentTask();

        this.listView = (ListView)getView().findViewById(R.id.fragment_weeklyexerciseslist_listview);

        ArrayList<WeeklyExerciseListAdapterInput> arrayInput = new ArrayList<WeeklyExerciseListAdapterInput>();
        for (int f = 0; f < this.weeklyTask.getDailyExercises().size(); f++) {
            WeeklyExerciseListAdapterInput input = new WeeklyExerciseListAdapterInput();
            input.dailyExercises = this.weeklyTask.getDailyExercises().get(f);
            input.indexInWeek = f;

            // update date status
            int todayIndex = weeklyTask.indexForToday();
            if (f < todayIndex) {
                input.status = WeeklyExerciseListAdapterInput.DailyExercisesCellDateStatus.Past;
            }
            else if (f > todayIndex) {
                input.status = WeeklyExerciseListAdapterInput.DailyExercisesCellDateStatus.Future;
            }
            else {
                input.status = WeeklyExerciseListAdapterInput.DailyExercisesCellDateStatus.Today;
            }

            arrayInput.add(input);
        }

        this.adapter = new WeeklyExercisesListAdapter(getView().getContext(), arrayInput);

        this.listView.setAdapter(this.adapter);

        this.listView.setClickable(true);
        this.listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // sadece bugün için yapılabilir
                if (position != weeklyTask.indexForToday()) {
                    return;
                }

                WeeklyExerciseListAdapterInput input = adapter.getItem(position);
                ArrayList<Exercise> listOfExercises = input.dailyExercises.getExercises();

                Bundle bundle = new Bundle();
                // The exercise list goes in as a Serializable under "exercises" and the title
                // under "title". Both sit inside a Bundle stored in the intent extra "bundle", so
                // the receiver reads them back by these keys.
                bundle.putSerializable("exercises", listOfExercises);
                // The title's resource id is looked up through Helper by its name rather than by a
                // generated constant.
                int resId = Helper.getResourceId("exercisespage_title_4", "string", getContext());
                String title = getContext().getResources().getString(resId);
                bundle.putString("title", title);

                Intent activityIntent = new Intent(getActivity(), ExercisesActivity.class);
                activityIntent.putExtra("bundle", bundle);
                startActivity(activityIntent);
            }

        });
    }

    /** This is only to refresh */
    @Override
    public void onResume() {
        super.onResume();
        // The inputs hold the task's own day objects, so redrawing on resume shows updated
        // completion. The past, today and future statuses are not recomputed here.
        adapter.notifyDataSetChanged();
    }
}
