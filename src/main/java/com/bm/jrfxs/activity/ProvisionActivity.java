/*
 * Terms screen that reports the user's choice to its caller: both agree and disagree set RESULT_OK
 * with a boolean "result" extra (true for agree, false for disagree) and finish.
 */
package com.bm.jrfxs.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.bm.jrfxs.R;

//条款页，通过 result 返回用户是否同意
public class ProvisionActivity extends TitleBarActivity implements View.OnClickListener {
    /**
     * A single Intent carries the result extra.
     */
    private Intent intent = new Intent();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        addContentView(R.layout.ac_provision, false);
        findViewById(R.id.btn_provision_agree).setOnClickListener(this);
        findViewById(R.id.btn_provision_disagree).setOnClickListener(this);
    }

    @Override
    protected void initTitle() {
        title.setText(R.string.provision);
    }

    /**
     * The result code is RESULT_OK for both buttons, so the caller must read the "result" extra;
     * leaving by back sets no result here.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_provision_disagree:
                intent.putExtra("result", false);
                setResult(RESULT_OK, intent);
                finish();
                break;
            case R.id.btn_provision_agree:
                intent.putExtra("result", true);
                setResult(RESULT_OK, intent);
                finish();
                break;

            default:
                break;
        }
    }
}
