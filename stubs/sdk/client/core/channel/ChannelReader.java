// Stand-in for the maker's SDK (not served), under another of its package names: the channel.
package sdk.client.core.channel;

import android.content.Context;

import lib.core.util.channel.ChannelUtil;

public class ChannelReader {
    public static String getChannel(Context context) {
        return ChannelUtil.getChannel(context);
    }
}
