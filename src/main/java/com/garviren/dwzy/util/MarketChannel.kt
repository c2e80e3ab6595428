/*
 * Finds the channel name by trying four readers in turn, each one only if the earlier readers gave
 * an empty result, and then a fixed fallback. It saves the result in the app's config. The market
 * stored on the first run is kept, so later calls save the fresh channel but the earlier market.
 */
package com.garviren.dwzy.util

import android.content.Context

import com.android.base.application.BaseApp
import com.android.base.application.strategy
import com.android.base.helper.Pref
import com.android.base.text.TextCheck
import com.garviren.dwzy.application.App
import com.kwai.monitor.payload.TurboHelper

import vendor.market.channel.reader.MarketChannelReader
import vendor.packer.channel.reader.PackerChannelReader

object MarketChannel {

    @JvmStatic
    fun getMarketChannel(context: Context?): String {
        // This is read before the chain runs, so on the first run it is still empty.
        val beforeUpdateMarket = Pref.getString("beforeUpdateMarket")
        var channel =
            ChannelReader.trimChannel(ChannelReader.readChannel(BaseApp.instance()))
        if (TextCheck.isEmpty(channel)) {
            channel = TurboHelper.getChannel(context)
        }
        if (TextCheck.isEmpty(channel)) {
            channel = PackerChannelReader.getChannel(BaseApp.instance())
        }
        if (TextCheck.isEmpty(channel)) {
            channel = MarketChannelReader.getChannel(BaseApp.instance())
        }
        // The engine name is read here, but its result is discarded.
        if (TextCheck.isEmpty(channel)) {
            // The engine name is read, but the fallback channel is fixed.
            strategy().appEngName()
            channel = "ALIYUN_MAN_CHANNEL"
        }
        // On the first run the found channel becomes both channel and market and is also saved as
        // beforeUpdateMarket. After that the market stays the first one even if the channel
        // changes.
        if (TextCheck.isEmpty(beforeUpdateMarket)) {
            App.configRemb().setChannel(channel!!).setMarket(channel).save()
            Pref.edit().putString("beforeUpdateMarket", channel).apply()
        } else {
            App.configRemb().setChannel(channel!!).setMarket(beforeUpdateMarket).save()
        }
        return channel
    }
}
