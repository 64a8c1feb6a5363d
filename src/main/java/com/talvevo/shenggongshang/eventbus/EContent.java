/*
 * Defines a single integer code that tags unread-document events.
 */
package com.talvevo.shenggongshang.eventbus;

public class EContent {
    /**
     * 未读文档事件
     */
    public static final int DOCUMENT_UNREAD = 100001;
}
