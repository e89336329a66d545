/*
 * Feeds SDCardManager's receiver one intent per card action plus one unrelated action. It expects
 * the listener's events to equal every SDCardEvent value in declaration order.
 */
package com.arcsoft.videoeditor.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.net.Uri;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class SDCardManagerTest {

    @Test
    public void receiverTurnsEachCardActionIntoItsEvent() {
        final List<Constants.SDCardEvent> events = new ArrayList<Constants.SDCardEvent>();
        SDCardManager manager = new SDCardManager();
        manager.registerSDCardEventListener(new SDCardManager.SDCardEventListener() {
            public void onSDCardEvent(Constants.SDCardEvent sdcardEvent) {
                events.add(sdcardEvent);
            }
        });
        String[] actions = {Intent.ACTION_MEDIA_MOUNTED, Intent.ACTION_MEDIA_UNMOUNTED,
            Intent.ACTION_MEDIA_REMOVED, Intent.ACTION_MEDIA_BAD_REMOVAL, Intent.ACTION_MEDIA_SHARED,
            Intent.ACTION_MEDIA_EJECT, Intent.ACTION_BATTERY_LOW};
        for (int i = 0; i < actions.length; i++) {
            Intent intent = new Intent(actions[i], Uri.parse("file:///sdcard"));
            // The first six actions are card actions and must pass the manager's filter. The
            // battery action, last, is only handed to the receiver.
            if (i < 6) {
                // IntentFilter.match returns a positive category on a match and a negative code
                // otherwise. With resolve false, the resolver is not used, so null is enough.
                assertTrue(actions[i], SDCardManager.getSDCardIntent().match(null, intent, false, "test") > 0);
            }
            manager.getSDCardReceiver().onReceive(RuntimeEnvironment.getApplication(), intent);
        }

        assertEquals(java.util.Arrays.asList(Constants.SDCardEvent.values()), events);
    }
}
