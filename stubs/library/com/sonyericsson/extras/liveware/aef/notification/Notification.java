/*
 * Stand-in for the watch host library's notification contract (the library is served by no
 * registry): the host's notification provider, its source and event tables and the extras of
 * the view-event intent, as far as this extension uses them.
 */
package com.sonyericsson.extras.liveware.aef.notification;

import android.net.Uri;

public class Notification {

    public static final String AUTHORITY = "com.sonyericsson.extras.liveware.aef.notification";

    public interface EventColumns {
        String READ_STATUS = "read_status";
        String DISPLAY_NAME = "display_name";
        String MESSAGE = "message";
        String PERSONAL = "personal";
        String PROFILE_IMAGE_URI = "profile_image_uri";
        String PUBLISHED_TIME = "publishedTime";
        String SOURCE_ID = "sourceId";
    }

    public interface SourceColumns {
        String NAME = "name";
        String EXTENSION_SPECIFIC_ID = "extension_specific_id";
        String PACKAGE_NAME = "packageName";
        String ACTION_1 = "action_1";
    }

    public static class Event {
        public static final Uri URI = Uri.parse("content://" + AUTHORITY + "/event");
    }

    public static class Source {
        public static final Uri URI = Uri.parse("content://" + AUTHORITY + "/source");
    }

    public static class Intents {
        public static final String VIEW_EVENT_INTENT =
                "com.sonyericsson.extras.liveware.aef.notification.VIEW_EVENT_DETAIL";
        public static final String EXTRA_ACTION = "action";
        public static final String EXTRA_EVENT_ID = "event_id";
    }
}
