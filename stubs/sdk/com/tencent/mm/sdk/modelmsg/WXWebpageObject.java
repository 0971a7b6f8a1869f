/*
 * Stand-in for the WeChat SDK's web page share object (not available from a package registry).
 */
package com.tencent.mm.sdk.modelmsg;

public class WXWebpageObject implements WXMediaMessage.IMediaObject {
	public String webpageUrl;
}
