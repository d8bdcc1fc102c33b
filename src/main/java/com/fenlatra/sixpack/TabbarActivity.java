/*
 * Hosts the main tabs. A bottom navigation bar drives switchFragment, which puts a new fragment
 * into one holder view and sets the screen title. currentTab remembers the tab on screen so that
 * selecting it again is skipped. onCreate forces the Workouts tab first. The water item instead
 * launches a separate activity and leaves the current tab in place.
 */
package com.fenlatra.sixpack;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.design.widget.BottomNavigationView;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.app.AppCompatActivity;
import android.view.MenuItem;

import com.fenlatra.sixpack.dailyworkout.fragment.WeeklyExercisesListFragment;
import com.fenlatra.sixpack.report.fragment.ReportFragment;
import com.fenlatra.sixpack.waterremainder.activities.WaterRemainderActivity;
import com.fenlatra.sixpack.workouts.fragment.WorkoutsFragment;

public class TabbarActivity extends AppCompatActivity {

    /**
     * These are the tabs the holder can show. WaterRemainder has no fragment here, so
     * switchFragment ignores it.
     */
    enum TabbarFragment {
        Workouts,
        DailyWorkout,
        WaterRemainder,
        Report
    }

    /**
     * This stays null until the first switch. It is set only after a fragment was chosen, so a
     * skipped switch keeps the old value.
     */
    private TabbarFragment currentTab;

    private void switchFragment(TabbarFragment fragment) {
        switchFragment(fragment, false);
    }

    /**
     * force re-creates the fragment even when it equals currentTab. Every switch builds a new
     * fragment instance and replaces whatever is in tabbar_fragmentholder.
     */
    private void switchFragment(TabbarFragment fragment, boolean force) {

        // Selecting the tab already on screen returns early, so its fragment and its state are not
        // rebuilt.
        if (this.currentTab == fragment && force == false) {
            return;
        }

        String toTitle = null;
        Fragment next = null;

        switch (fragment) {
            case Workouts:
                next = new WorkoutsFragment();
                toTitle = getResources().getString(R.string.workouts_title);
                break;

            case DailyWorkout:
                next = new WeeklyExercisesListFragment();
                toTitle = getResources().getString(R.string.dailyworkout_title);
                break;

            case Report:
                next = new ReportFragment();
                toTitle = getResources().getString(R.string.report_title);
                break;
        }

        // WaterRemainder matches no case, so next stays null and the method returns without
        // touching the title, currentTab or the holder.
        if (next == null) {
            return;
        }

        if (toTitle != null) {
            setTitle(toTitle);
        }
        this.currentTab = fragment;

        // Perform actual switch
        {
            // replace removes any fragment already in tabbar_fragmentholder before adding next.
            // commit schedules the change rather than running it at once.
            FragmentManager fragmentManager = getSupportFragmentManager();
            FragmentTransaction transaction = fragmentManager.beginTransaction();
            transaction.replace(R.id.tabbar_fragmentholder, next);
            transaction.commit();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_tabbar);

        // The layout is set first so that the holder view exists when this first transaction runs.
        this.switchFragment(TabbarFragment.Workouts, true);

        BottomNavigationView navView = (BottomNavigationView) findViewById(R.id.tabbar_bottomnavigation);
        navView.setOnNavigationItemSelectedListener(this.listener);
    }

    private BottomNavigationView.OnNavigationItemSelectedListener listener = new BottomNavigationView.OnNavigationItemSelectedListener() {

        @Override
        public boolean onNavigationItemSelected(@NonNull MenuItem item) {
            // Returning true marks the item as selected in the bar. The water item returns false,
            // so the previously selected tab stays highlighted while its activity opens.
            switch (item.getItemId()) {

                case R.id.tabbar_workout:
                    TabbarActivity.this.switchFragment(TabbarFragment.Workouts);
                    return true;

                case R.id.tabbar_daily:
                    TabbarActivity.this.switchFragment(TabbarFragment.DailyWorkout);
                    return true;

                case R.id.tabbar_report:
                    TabbarActivity.this.switchFragment(TabbarFragment.Report);
                    return true;

                case R.id.tabbar_waterremainder:
                    Intent intent = new Intent(TabbarActivity.this, WaterRemainderActivity.class);
                    TabbarActivity.this.startActivity(intent);
                    return false;
            }

            return false;
        }
    };
}
