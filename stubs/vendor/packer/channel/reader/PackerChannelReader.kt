// Stand-in for the packer's channel reader: the channel is the key "channel" of assets/packer.properties in the
// installed APK.
package vendor.packer.channel.reader

import android.content.Context
import java.util.Properties
import java.util.zip.ZipFile

object PackerChannelReader {
    @JvmStatic
    fun getChannel(context: Context): String? = try {
        ZipFile(context.applicationInfo.sourceDir).use { zip ->
            Properties().apply { load(zip.getInputStream(zip.getEntry("assets/packer.properties"))) }.getProperty("channel")
        }
    } catch (e: Exception) {
        null
    }
}
