// Stand-in for the WeChat SDK's WXAppExtendObject (an app message carrying extInfo).
package cn.sharesdk.wechat.utils;

public class WXAppExtendObject implements WXMediaMessage.IMediaObject {
    public String extInfo;
}
