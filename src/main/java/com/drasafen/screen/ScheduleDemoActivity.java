/*
 * Screen with two buttons from the demo-scheduling layout. Submit and cancel both just close the
 * activity with finish(), sending or saving nothing.
 */
package com.drasafen.screen;

import android.os.Bundle;
import android.view.View;

import com.google.android.material.button.MaterialButton;

import base.BaseActivity;
import display.planetpos.com.R;

public class ScheduleDemoActivity extends BaseActivity {
    private MaterialButton cancelButton;
    private MaterialButton submitButton;

    private void onSubmitClicked(View v) {
        finish();
    }

    private void onCancelClicked(View v) {
        finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_schedule_your_demo);

        // Both ids must exist in the layout; a missing one leaves the field null, and
        // setOnClickListener below throws.
        cancelButton = findViewById(R.id.materialButtonCancel);
        submitButton = findViewById(R.id.materialButtonSubmit);
        submitButton.setOnClickListener(v -> onSubmitClicked(v));
        cancelButton.setOnClickListener(v -> onCancelClicked(v));
    }
}
