/*
 * Shows a screen saying the balance is insufficient, with the toolbar titled from a string
 * resource, and one OK button that opens VideoStatusActivity.
 */
package com.telroren.videostatus.Activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import androidx.appcompat.app.AppCompatActivity;

import com.telroren.videostatus.CommonData.Methods;
import com.telroren.videostatus.R;

public class InsufficientBalanceActivity extends AppCompatActivity {

    private Button btnOk;
    private Activity activity;
    private Intent intent;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_insufficient_balance);

        activity = this;

        Methods.toolbar(activity, getResources().getString(R.string.insufficientBalance), false);

        btnOk = findViewById(R.id.btnOk);

        btnOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Starts VideoStatusActivity without calling finish(), so this screen stays on the
                // back stack beneath it.
                intent = new Intent(activity, VideoStatusActivity.class);
                startActivity(intent);
            }
        });
    }
}
