/*
 * Shows the order ID and amount of a failed payment, taken from the launching intent, and closes
 * when OK is tapped.
 */
package com.telroren.videostatus.Activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.telroren.videostatus.CommonData.Methods;
import com.telroren.videostatus.R;

public class PurchaseFailActivity extends AppCompatActivity {

    private Activity activity;
    private TextView tvOrderId, tvAmount;
    private String orderId, amount;
    private Button btnOk;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_purchase_fail);

        activity = PurchaseFailActivity.this;
        Methods.toolbar(activity, getResources().getString(R.string.transactionFail), false);

        tvOrderId = findViewById(R.id.tvOrderId);
        tvAmount = findViewById(R.id.tvAmount);
        btnOk = findViewById(R.id.btnOk);

        // getExtras() returns null if the activity is started without extras, and this line then
        // throws; a missing key gives null, which shows as "Rs.null" in the amount label.
        orderId = getIntent().getExtras().getString("orderId");
        amount = getIntent().getExtras().getString("amount");

        tvOrderId.setText(orderId);
        tvAmount.setText("Rs." + amount);

        btnOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Returns to whatever lies below on the back stack, because the wallet screen
                // finished itself before starting this one.
                finish();
            }
        });
    }
}
