/*
 * Holds app-wide string keys for robot chats, account states, special list items and broadcast
 * actions. Because it extends EaseConstant, callers can also reach the chat-type and
 * message-attribute keys through this one class.
 */
package com.lorsafen.wohaiwodong.cache;

public class Constant extends EaseConstant {
	public static final String CHAT_ROBOT = "item_robots";
	public static final String MESSAGE_ATTR_ROBOT_MSGTYPE = "msgtype";
	/**
     * 账号在别处登录
     */
    public static final String ACCOUNT_CONFLICT = "conflict";
    /**
     * 账号被移除
     */
    public static final String ACCOUNT_REMOVED = "account_removed";
    /**
     * 账号被禁用
     */
    public static final String ACCOUNT_FORBIDDEN = "user_forbidden";
    
    public static final String NEW_FRIENDS_USERNAME = "item_new_friends";
    public static final String GROUP_USERNAME = "item_groups";
    public static final String CHAT_ROOM = "item_chatroom";
    
    public static final String ACTION_GROUP_CHANAGED = "action_group_changed";
    public static final String ACTION_CONTACT_CHANAGED = "action_contact_changed";
}
