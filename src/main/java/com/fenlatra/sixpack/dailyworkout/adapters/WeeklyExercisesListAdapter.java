/*
 * Turns each WeeklyExerciseListAdapterInput into a list row whose look depends on its date status
 * and completion. A day that is not in the future and not yet completed shows a progress ring with
 * a percent label. Any other day hides the ring and shows an icon instead: a padlock for future
 * days or a checkmark for completed ones. Today's row gets white text on a blue background, and
 * completed rows on other days get grey text.
 */
package com.fenlatra.sixpack.dailyworkout.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.fenlatra.sixpack.R;
import com.github.bradaza.circularprogressview.CircularProgressView;

import java.util.ArrayList;
import java.util.Locale;

public class WeeklyExercisesListAdapter extends ArrayAdapter<WeeklyExerciseListAdapterInput> {

    /** Input to constructor */
    Context context = null;

    /** Values of list view cells */
    ArrayList<WeeklyExerciseListAdapterInput> allExercises = null;

    public WeeklyExercisesListAdapter(Context context, ArrayList<WeeklyExerciseListAdapterInput> allExercises) {
        // Resource id 0 is passed because getView inflates its own layout and never uses the base
        // adapter's default row view.
        super(context, 0, allExercises);

        this.context = context;
        this.allExercises = allExercises;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        WeeklyExerciseListAdapterInput input = getItem(position);

        // Rows are recycled, so every visibility, colour, image and scale below is set in each
        // branch. Otherwise a reused row could keep the look of an earlier day.
        if (convertView == null) {
            convertView = LayoutInflater.from(getContext()).inflate(R.layout.cell_weeklyexercise, parent, false);
        }

        RelativeLayout backView = (RelativeLayout)convertView.findViewById(R.id.cell_weeklyexercise_backview);
        TextView dayText = (TextView)convertView.findViewById(R.id.cell_weeklyexercise_day);
        ImageView checkmark = (ImageView)convertView.findViewById(R.id.cell_weeklyexercise_image);
        CircularProgressView progressView = (CircularProgressView)convertView.findViewById(R.id.cell_weeklyexercise_progress);
        TextView progressText = (TextView)convertView.findViewById(R.id.cell_weeklyexercise_progressvalue);

        {
            String dayExercise = getContext().getResources().getString(R.string.dailyworkout_day);
            // indexInWeek is zero-based, so index 0 is shown as day 1.
            dayText.setText(dayExercise + " " + Integer.toString(input.indexInWeek + 1));

            boolean showsToday = (input.status == WeeklyExerciseListAdapterInput.DailyExercisesCellDateStatus.Today);

            // A future row always takes the icon branch, even when completed. A completed past or
            // today row takes it too.
            boolean showsProgress = ((input.status != WeeklyExerciseListAdapterInput.DailyExercisesCellDateStatus.Future) &&
                    (input.dailyExercises.isCompleted() == false));

            if (showsProgress) {
                checkmark.setVisibility(View.INVISIBLE);

                // The completion value is multiplied by 100, so 0.45 becomes 45 on the ring.
                progressView.setProgress(input.dailyExercises.getCompletionPercent() * 100);
                progressView.setVisibility(View.VISIBLE);

                // On today's blue row the ring is drawn in white over blue. Other rows use blue
                // over light blue.
                int progressRenk = 0, geriKalanRenk = 0;
                if (showsToday) {
                    progressRenk = convertView.getContext().getResources().getColor(R.color.whiteColor);
                    geriKalanRenk = convertView.getContext().getResources().getColor(R.color.blueColor);
                }
                else {
                    progressRenk = convertView.getContext().getResources().getColor(R.color.blueColor);
                    geriKalanRenk = convertView.getContext().getResources().getColor(R.color.lightBlueColor);
                }

                progressView.setProgressColor(progressRenk);
                progressView.setBackgroundColor(geriKalanRenk);

                // The value is read back from the ring and truncated, so 45.9 shows as 45.
                String progressInt = Integer.toString((int)progressView.getProgress());
                String result;
                Locale currentLocale = Locale.getDefault();
                String currentLocaleLang = currentLocale.getLanguage();

                // Turkish puts the percent sign before the number, as in %45. Other languages put
                // it after, as in 45%.
                if (currentLocaleLang.equals("tr")) {
                    result = new StringBuilder().append("%").append(progressInt).toString();

                } else {
                    result = new StringBuilder().append(progressInt).append("%").toString();
                }

                progressText.setText(result);
                progressText.setTextColor(progressRenk);
                progressText.setVisibility(View.VISIBLE);
            }
            else {
                progressView.setVisibility(View.INVISIBLE);
                progressText.setVisibility(View.INVISIBLE);

                {
                    boolean showsPadlock = (input.status == WeeklyExerciseListAdapterInput.DailyExercisesCellDateStatus.Future);

                    int imageId = 0;
                    if (showsPadlock == true) {
                        imageId = R.mipmap.padlock;
                    }
                    else {
                        imageId = showsToday ? R.mipmap.checkmark_white : R.mipmap.checkmark_green;
                    }
                    // The padlock is shrunk to 0.7, while checkmarks are reset to full scale.
                    float imageScale = showsPadlock ? 0.7f : 1.0f;
                    checkmark.setImageResource(imageId);
                    checkmark.setScaleX(imageScale);
                    checkmark.setScaleY(imageScale);
                    checkmark.setVisibility(View.VISIBLE);
                }
            }

            // update labels
            int textRenk = convertView.getContext().getResources().getColor(R.color.darkBlueColor);
            int beyazRenk = convertView.getContext().getResources().getColor(R.color.whiteColor);
            int grayRenk = convertView.getContext().getResources().getColor(R.color.lightGrayColor);
            // Today's text is white to sit on the blue background. Other days use dark blue, or
            // grey once completed, so a completed today row still stays white.
            if (showsToday) {
                textRenk = beyazRenk;
            }
            else {
                if (input.dailyExercises.isCompleted()) {
                    textRenk = grayRenk;
                }
            }
            dayText.setTextColor(textRenk);

            // update background
            int arkaPlanRengiResourceId = showsToday ? R.drawable.dailyworkout_cell_background_blue : R.drawable.dailyworkout_cell_background_white;
            // The background drawable is chosen per row for the same recycling reason. Only
            // today's row uses the blue one.
            backView.setBackground(convertView.getContext().getResources().getDrawable(arkaPlanRengiResourceId));
        }

        return convertView;
    }
}
