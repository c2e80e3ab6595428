// Stand-in for the market's channel reader: the channel is the name of an entry META-INF/market_<channel> in the
// installed APK.
package vendor.market.channel.reader

import android.content.Context
import java.util.zip.ZipFile

object MarketChannelReader {
    private const val PREFIX = "META-INF/market_"

    @JvmStatic
    fun getChannel(context: Context): String? = try {
        ZipFile(context.applicationInfo.sourceDir).use { zip ->
            zip.entries().asSequence().map { it.name }.firstOrNull { it.startsWith(PREFIX) }?.removePrefix(PREFIX)
        }
    } catch (e: Exception) {
        null
    }
}
