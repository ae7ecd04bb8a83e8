/*
 * Displays the date, amount, transaction ID and order ID of a successful payment from the intent
 * extras and closes when Done is tapped.
 */
package com.telroren.videostatus.Activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.telroren.videostatus.CommonData.Methods;
import com.telroren.videostatus.R;

public class PurchaseSuccessActivity extends AppCompatActivity implements View.OnClickListener {

    private Button btnDone;
    private Activity activity;
    private TextView tvDate, tvAmount, tvTransactionId, tvOrderId;
    private String date,amount,transactionId,orderId,currency;
    private Intent intent;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_purchase_success);

        activity = PurchaseSuccessActivity.this;
        Methods.toolbar(activity, getResources().getString(R.string.success), false);

        tvDate = findViewById(R.id.tvDate);
        tvAmount = findViewById(R.id.tvAmount);
        tvTransactionId = findViewById(R.id.tvTransactionId);
        tvOrderId = findViewById(R.id.tvOrderId);
        btnDone = findViewById(R.id.btnDone);

        // The wallet's success path supplies all five extras; if the activity is started without
        // extras, getExtras() returns null and this line throws.
        amount = getIntent().getExtras().getString("amount");
        date = getIntent().getExtras().getString("date");
        transactionId = getIntent().getExtras().getString("transactionId");
        orderId = getIntent().getExtras().getString("orderId");
        currency = getIntent().getExtras().getString("currency");

        tvDate.setText(date);
        // The amount is shown as received with "Rs." before it, so "350.50" appears as
        // "Rs.350.50".
        tvAmount.setText("Rs." + amount);
        tvTransactionId.setText(transactionId);
        tvOrderId.setText(orderId);

        btnDone.setOnClickListener(this);
    }

    /**
     * Only Done is registered with this listener, so every click that arrives here finishes the
     * screen.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btnDone:
                finish();
                break;
        }
    }
}
