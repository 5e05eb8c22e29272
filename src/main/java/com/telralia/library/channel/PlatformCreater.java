/*
 * Lazily loads the channel implementation by reflection and caches it in a static field for the
 * process.
 */
package com.telralia.library.channel;

import com.telralia.library.util.LogUtil;

/**
 * 创建渠道包中的ChannelPlatform，整个进程只有一个。
 */
public class PlatformCreater {

    private static final String TAG = PlatformCreater.class.getSimpleName();

    /** 渠道包提供的实现类 */
    public static final String CHANNEL_PLATFORM_CLASS = "com.telralia.library.channel.impl.ChannelPlatformImpl";

    private static ChannelPlatform sPlatform;

    /**
     * 没有打入渠道时返回null。
     */
    public static synchronized ChannelPlatform getChannelPlatform() {
        if (sPlatform == null) {
            try {
                // Any failure, including a missing class, is only logged and leaves sPlatform
                // null, so each later call tries the load again.
                sPlatform = (ChannelPlatform) Class.forName(CHANNEL_PLATFORM_CLASS).newInstance();
            } catch (Exception e) {
                LogUtil.Info.i(TAG, "no channel platform: " + e.getMessage());
            }
        }
        return sPlatform;
    }
}
