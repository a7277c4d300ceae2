package com.talvator.sideproject.config;

/**
 * Shared tag strings for labelling HTTP requests and handler messages.
 */
public class RequestTags {
    /**
     * 请求URL的Tag
     */
    public static String httpTag = "httpre";

    /***
     * handler message 的 Tag
     */
    public static String handlerTag = "handlerre";
}
