/*
 * Lets the user type a detailed address, prefilled from the "address" extra, and returns it to the
 * calling screen. The finish button trims the input and shows a prompt if it is empty; otherwise
 * it sets result code 100 with the text in the "address" extra and closes. The back button closes
 * without setting a result, so the caller receives the platform's RESULT_CANCELED.
 */
package net.velvovik.wed.activity.bcshow;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import net.velvovik.wed.R;
import net.velvovik.wed.activity.LanbeliaBaseNetActivity;

public class BcShowAddAddressActivity extends LanbeliaBaseNetActivity {

    private EditText edit_address;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_bc_show_edit_address);

        edit_address = (EditText) findViewById(R.id.bc_show_takeorder_edit_address);
        Intent intent = getIntent();
        String address = intent.getStringExtra("address");
        // The field is prefilled only when a non-empty address was passed in.
        if (!TextUtils.isEmpty(address)) {
            edit_address.setText(address);
        }

        TextView titlebar_name = (TextView) findViewById(R.id.titlebar_name);
        titlebar_name.setText("详细地址");
        TextView titlebar_finish = (TextView) findViewById(R.id.titlebar_finish);

    }

    @Override
    protected void initView() {

    }

    @Override
    protected void initData() {

    }

    @Override
    protected void setListener() {

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.titlebar_back:
                BcShowAddAddressActivity.this.finish();
                break;
            case R.id.titlebar_finish:
                // Trimming makes whitespace-only input count as empty, so "   " is rejected with
                // the prompt.
                String address = edit_address.getText().toString().trim();
                if (TextUtils.isEmpty(address)) {
                    Toast.makeText(BcShowAddAddressActivity.this, "请输入详细地址", Toast.LENGTH_SHORT).show();
                } else {
                    Intent intent = new Intent();
                    intent.putExtra("address", address);
                    // The caller must check for result code 100, not RESULT_OK, to read the
                    // address.
                    setResult(100, intent);
                    finish();
                }
                break;
        }
    }
}
