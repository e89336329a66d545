/*
 * Wraps Environment and StatFs for storage paths and free space, and holds one broadcast receiver
 * that turns six media actions into SDCardEvent values for a single registered listener.
 * getSDCardIntent builds a filter listing exactly those six actions, which pairs with the receiver
 * that getSDCardReceiver returns.
 */
package com.arcsoft.videoeditor.util;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Environment;
import android.os.StatFs;

/**
 * SD card state: volume names, free space, and a receiver that turns the card's media broadcasts
 * into Constants.SDCardEvent for one listener.
 */
public class SDCardManager {

    /**
     * Told of each card event that the receiver gets.
     */
    public interface SDCardEventListener {
        public void onSDCardEvent(Constants.SDCardEvent sdcardEvent);
    }

    /**
     * Only one listener is held: registering another replaces it, and registering null stops
     * delivery.
     */
    private SDCardEventListener mSDCardEventListener;

    private final BroadcastReceiver mSDCardReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Any action outside the six leaves this null, and nothing is delivered.
            Constants.SDCardEvent sdcardEvent = null;
            String action = intent.getAction();
            if (Intent.ACTION_MEDIA_MOUNTED.equals(action)) {
                sdcardEvent = Constants.SDCardEvent.MOUNTED;
            } else if (Intent.ACTION_MEDIA_UNMOUNTED.equals(action)) {
                sdcardEvent = Constants.SDCardEvent.UNMOUNTED;
            } else if (Intent.ACTION_MEDIA_REMOVED.equals(action)) {
                sdcardEvent = Constants.SDCardEvent.REMOVED;
            } else if (Intent.ACTION_MEDIA_BAD_REMOVAL.equals(action)) {
                sdcardEvent = Constants.SDCardEvent.BAD_REMOVAL;
            } else if (Intent.ACTION_MEDIA_SHARED.equals(action)) {
                sdcardEvent = Constants.SDCardEvent.SHARED;
            } else if (Intent.ACTION_MEDIA_EJECT.equals(action)) {
                sdcardEvent = Constants.SDCardEvent.EJECT;
            }
            // An event that arrives before a listener is registered is dropped.
            if (sdcardEvent != null && mSDCardEventListener != null) {
                mSDCardEventListener.onSDCardEvent(sdcardEvent);
            }
        }
    };

    public static String getSDCardVolumeName() {
        return Environment.getExternalStorageDirectory().getPath();
    }

    public static String getDataVolumeName() {
        return Environment.getDataDirectory().getPath();
    }

    /**
     * True when the card is mounted, read-only included.
     */
    public static boolean hasSDCard() {
        String state = Environment.getExternalStorageState();
        // A card mounted read-only still counts as present, so getSDCardAvailableMemory reports
        // its space.
        return Environment.MEDIA_MOUNTED.equals(state)
                || Environment.MEDIA_MOUNTED_READ_ONLY.equals(state);
    }

    public static long getInternalAvailableMemory() {
        return getAvailableMemory(getDataVolumeName());
    }

    /**
     * 0 when there is no card.
     */
    public static long getSDCardAvailableMemory() {
        return hasSDCard() ? getAvailableMemory(getSDCardVolumeName()) : 0;
    }

    private static long getAvailableMemory(String path) {
        StatFs statFs = new StatFs(path);
        // Free bytes are the available blocks times the block size, computed in long arithmetic;
        // for example, 1000 blocks of 4096 bytes give 4,096,000.
        return statFs.getAvailableBlocksLong() * statFs.getBlockSizeLong();
    }

    public static IntentFilter getSDCardIntent() {
        IntentFilter filter = new IntentFilter();
        filter.addAction(Intent.ACTION_MEDIA_MOUNTED);
        filter.addAction(Intent.ACTION_MEDIA_UNMOUNTED);
        filter.addAction(Intent.ACTION_MEDIA_REMOVED);
        filter.addAction(Intent.ACTION_MEDIA_BAD_REMOVAL);
        filter.addAction(Intent.ACTION_MEDIA_SHARED);
        filter.addAction(Intent.ACTION_MEDIA_EJECT);
        // Media broadcasts carry a file: data URI, and a filter without a data scheme matches only
        // intents that have no data. Without this line, none of the six actions would reach the
        // receiver.
        filter.addDataScheme("file");
        return filter;
    }

    public void registerSDCardEventListener(SDCardEventListener listener) {
        mSDCardEventListener = listener;
    }

    public BroadcastReceiver getSDCardReceiver() {
        return mSDCardReceiver;
    }
}
