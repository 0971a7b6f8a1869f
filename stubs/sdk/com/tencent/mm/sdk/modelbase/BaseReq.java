/*
 * Stand-in for the WeChat SDK's request base (not available from a package registry).
 */
package com.tencent.mm.sdk.modelbase;

public abstract class BaseReq {
}
