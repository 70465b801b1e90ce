/*
 * Defines the keys used to pass chat parameters, three distinct int codes for single, group and
 * chat room chats, and message attribute keys for call flags, expressions and mention lists.
 */
package com.lorsafen.wohaiwodong.cache;

/**
 * 常量类
 */
public class EaseConstant {
	/**
	 * 环信聊天参数
	 */
    public static final String EXTRA_CHAT_TYPE = "chatType";
    public static final String EXTRA_USER_ID = "userId";
    public static final int CHATTYPE_SINGLE = 1;
    public static final int CHATTYPE_GROUP = 2;
    public static final int CHATTYPE_CHATROOM = 3;
    /**
     * 环信参数
     */
    public final static String MESSAGE_ATTR_IS_VOICE_CALL = "is_voice_call";
	public final static String MESSAGE_ATTR_IS_VIDEO_CALL = "is_video_call";
    
    public static final String MESSAGE_ATTR_EXPRESSION_ID = "em_expression_id";
    public static final String MESSAGE_ATTR_IS_BIG_EXPRESSION = "em_is_big_expression";
    
    public static final String MESSAGE_ATTR_AT_MSG = "em_at_list";
    public static final String MESSAGE_ATTR_VALUE_AT_MSG_ALL = "ALL";
}
