/*
 * Shows the current water total from WaterRemainderManager and opens AddWaterActivity from either
 * of two controls. The total is redrawn on every resume, so it reflects water added on the other
 * screen.
 */
package com.fenlatra.sixpack.waterremainder.activities;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.fenlatra.sixpack.R;
import com.fenlatra.sixpack.managers.WaterRemainderManager;

public class WaterRemainderActivity extends AppCompatActivity {
    TextView currentTextView;
    ImageView addImageView;
    Button addButton;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_waterremainder);

        currentTextView = (TextView) findViewById(R.id.waterremainder_current);
        addImageView = (ImageView)findViewById(R.id.waterremainder_addimage);
        addButton = (Button) findViewById(R.id.waterremainder_addbutton);

        // One listener shared by the image and the button, so both open the same add screen.
        View.OnClickListener addWaterListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent addWaterIntent = new Intent(WaterRemainderActivity.this, AddWaterActivity.class);
                startActivity(addWaterIntent);
            }

        };

        addImageView.setOnClickListener(addWaterListener);
        addButton.setOnClickListener(addWaterListener);
    }

    @Override
    protected void onResume() {
        super.onResume();

        // Refreshing here rather than in onCreate makes the total current again after the user
        // returns from AddWaterActivity, which adds water and then finishes.
        updateCurrentAmount();
    }

    void updateCurrentAmount() {
        // Formats the total with a unit suffix, for example 1200 becomes "1200 Ml".
        String currentWater = Integer.toString(WaterRemainderManager.getInstance().getCurrentWater()) + " Ml";
        currentTextView.setText(currentWater);
    }
}
