/*
 * Shows the rule text that HotelADActivity passes in the "rule" extra, and returns on the back
 * button.
 */
package com.melmerix.hunliqiao.ui.activities;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.fenvario.wx.library.R;
import com.fenvario.wx.library.base.BaseActivity;

public class PrizeRuleActivity extends BaseActivity implements View.OnClickListener {

    @Override
    protected void initView(Bundle savedInstanceState) {
        super.initView(savedInstanceState);

        findViewById(R.id.back).setOnClickListener(this);
        TextView tv_title = findViewById(com.melmerix.hunliqiao.R.id.title);


        TextView tv_rule = findViewById(com.melmerix.hunliqiao.R.id.rule);

        // This is null when the extra is absent, and setText then shows an empty view.
        String rule = getIntent().getStringExtra("rule");

        tv_rule.setText(rule);


    }

    @Override
    public int getLayoutId() {
        return com.melmerix.hunliqiao.R.layout.activity_prize_rule;
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.back) {
            onBackPressed();
        }
    }

}
