/*
 * Notifier subclass whose sendNotification only forwards the Hyphenate EMMessage and foreground
 * flag to the parent.
 */
package com.lorsafen.wohaiwodong.model;

import com.hyphenate.chat.EMMessage;

/**
 * 环信消息通知
 */

public class MyNotifier extends Notifier {

    @Override
    public void sendNotification(EMMessage message, boolean isForeground) {
        super.sendNotification(message, isForeground);
    }
}
