/*
 * Declares an empty class with no fields or methods, so an instance carries only its type.
 */
package com.ixrivio.app.youpai.event;

public class NetWorkEvent {
}
