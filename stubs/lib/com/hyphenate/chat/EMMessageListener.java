// Stand-in for the Hyphenate chat SDK's EMMessageListener: told of each received message.
package com.hyphenate.chat;

public interface EMMessageListener {
    void onMessageReceived(EMMessage message);
}
