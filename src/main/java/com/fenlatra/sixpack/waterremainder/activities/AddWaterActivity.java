/*
 * Lets the user enter a water amount, either typed or filled in by one of four preset views, and
 * adds it to the total kept by WaterRemainderManager before closing the screen. The presets only
 * fill the input field, and the add button is the one place where the amount is parsed, checked
 * and stored.
 */
package com.fenlatra.sixpack.waterremainder.activities;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.fenlatra.sixpack.R;
import com.fenlatra.sixpack.managers.WaterRemainderManager;

public class AddWaterActivity extends AppCompatActivity {
    TextView amountInput;
    Button addButton;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_addwater);

        amountInput = (TextView) findViewById(R.id.addwater_text);
        // Each preset writes only its number, such as 200 for the glass, into the input field.
        // Nothing is added until the add button is tapped, so the user can still edit the value.
        bindViewToAmount(R.id.addwater_glass, 200);
        bindViewToAmount(R.id.addwater_large, 300);
        bindViewToAmount(R.id.addwater_jug, 400);
        bindViewToAmount(R.id.addwater_bottle, 1000);

        addButton = (Button)findViewById(R.id.addwater_button);
        addButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int amount;
                try {
                    // Empty or non-numeric text throws here and is ignored, and the screen stays
                    // open.
                    amount = Integer.parseInt(amountInput.getText().toString());
                } catch (NumberFormatException e) {
                    return;
                }

                // Zero and negative amounts are also ignored. A valid amount is added once, and
                // finish returns to the screen that opened this one.
                if (amount > 0) {
                    WaterRemainderManager.getInstance().addWater(amount);
                    finish();
                }
            }
        });
    }

    /**
     * The amount is final so the click listener can read it after this method returns.
     */
    void bindViewToAmount(int viewId, final int amount) {
        findViewById(viewId).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                amountInput.setText(Integer.toString(amount));
            }
        });
    }
}
