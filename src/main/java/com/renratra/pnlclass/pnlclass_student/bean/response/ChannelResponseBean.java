/*
 * Serializable, so it can be put whole into an Intent extra; it carries only a channel id and a
 * channel name, both strings that may be null.
 */
package com.renratra.pnlclass.pnlclass_student.bean.response;

import java.io.Serializable;

/**
 * 直播频道，随 Intent "data" 传给直播页
 */
public class ChannelResponseBean implements Serializable {
    private String channelId;
    private String channelName;

    public String getChannelId() {
        return channelId;
    }

    public void setChannelId(String channelId) {
        this.channelId = channelId;
    }

    public String getChannelName() {
        return channelName;
    }

    public void setChannelName(String channelName) {
        this.channelName = channelName;
    }
}
