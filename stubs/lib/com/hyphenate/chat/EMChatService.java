// Stand-in for the Hyphenate chat service: keeps the messages handed in with deliver and tells the listener.
package com.hyphenate.chat;

import java.util.ArrayList;
import java.util.List;

public class EMChatService {
    private static final EMChatService INSTANCE = new EMChatService();
    private final List<EMMessage> messages = new ArrayList<>();
    private EMMessageListener listener;

    public static EMChatService getInstance() {
        return INSTANCE;
    }

    public void setMessageListener(EMMessageListener listener) {
        this.listener = listener;
    }

    public void deliver(EMMessage message) {
        messages.add(message);
        if (listener != null) {
            listener.onMessageReceived(message);
        }
    }

    public List<EMMessage> getMessages() {
        return messages;
    }
}
