/*
 * Shows fixed help text for when the network is down, in a shared plain layout, with a back button
 * that closes the screen. The title and content are string resources set in initView, and the
 * other hooks have nothing to do.
 */
package com.renratra.pnlclass.pnlclass_student.view;

import android.os.Bundle;
import android.widget.TextView;

import com.renratra.pnlclass.pnlclass_student.R;

/**
 * 无网络时的帮助说明
 */
public class NetBrokenHelpActivity extends AppBaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.room_activity_plain);
    }

    @Override
    public void initView() {
        ((TextView) findViewById(R.id.tvRoomTitle)).setText(R.string.room_net_help_title);
        ((TextView) findViewById(R.id.tvRoomContent)).setText(R.string.room_net_help_content);
    }

    @Override
    public void initEventData() {
    }

    @Override
    public void bindEvent() {
        // finish returns to whichever screen opened this one.
        findViewById(R.id.btnRoomBack).setOnClickListener(v -> finish());
    }

    @Override
    public void loadData() {
    }
}
