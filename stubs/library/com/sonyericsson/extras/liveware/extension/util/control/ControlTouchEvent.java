/*
 * Stand-in for the watch host library's touch event: the parameter type of
 * ControlExtension.onTouch. The swipe game reads none of its members.
 */
package com.sonyericsson.extras.liveware.extension.util.control;

public class ControlTouchEvent {
}
