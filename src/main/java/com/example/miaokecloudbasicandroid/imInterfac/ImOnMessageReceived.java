package com.example.miaokecloudbasicandroid.imInterfac;

/**
 * A text message received over IM, with its sender's user id.
 */
public interface ImOnMessageReceived {
    void onMessageReceived(String text, String userID);
}
