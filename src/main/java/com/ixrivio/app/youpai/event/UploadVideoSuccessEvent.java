/*
 * Field-less marker event: its type alone signals a finished video upload.
 */
package com.ixrivio.app.youpai.event;

public class UploadVideoSuccessEvent {
}
