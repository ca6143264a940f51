/*
 * Shows a live room screen for a channel passed in the launch intent. initView looks up the views,
 * initEventData sets a fixed live title and the channel name from the serializable data extra, and
 * the back button finishes the activity.
 */
package com.renratra.pnlclass.pnlclass_student.view.channel;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.renratra.pnlclass.pnlclass_student.R;
import com.renratra.pnlclass.pnlclass_student.bean.response.ChannelResponseBean;
import com.renratra.pnlclass.pnlclass_student.view.AppBaseActivity;

/**
 * 直播页：显示传入的频道（"data"）
 */
public class LiveVideoPlayActivity extends AppBaseActivity {
    private TextView tvRoomTitle;
    private TextView tvRoomContent;
    private View btnRoomBack;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.room_activity_plain);
    }

    @Override
    public void initView() {
        tvRoomTitle = findViewById(R.id.tvRoomTitle);
        tvRoomContent = findViewById(R.id.tvRoomContent);
        btnRoomBack = findViewById(R.id.btnRoomBack);
    }

    @Override
    public void initEventData() {
        tvRoomTitle.setText(R.string.room_live_title);
        ChannelResponseBean channel = (ChannelResponseBean) getIntent().getSerializableExtra("data");
        // Without a data extra, only the fixed title is set and the content text keeps its layout
        // default.
        if (channel != null) {
            tvRoomContent.setText(channel.getChannelName());
        }
    }

    @Override
    public void bindEvent() {
        btnRoomBack.setOnClickListener(v -> finish());
    }

    @Override
    public void loadData() {
    }
}
