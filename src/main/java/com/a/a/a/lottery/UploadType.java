/*
 * Names the three upload kinds: userHead, feedback and showPic.
 */
package com.a.a.a.lottery;

public enum UploadType {
    userHead,
    feedback,
    showPic
}
