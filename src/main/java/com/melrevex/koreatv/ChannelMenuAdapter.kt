/*
 * Binds channel rows for a RecyclerView menu, each showing a running channel number, the title
 * and, when EPG data is available, the programme airing now. Highlighting is kept in adapter state
 * rather than view focus: a row is drawn highlighted only when focusOnGroup is false and its
 * position equals currentChannelIndex, and updateSelection rebinds the old and new rows. The
 * current programme is found by mapping the channel's name to an EPG channel id, then scanning
 * that id's programme list and converting each start and stop with EPGXmlParser.parseEPGTime.
 */
package com.melrevex.koreatv

import android.graphics.Color
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView
import com.melrevex.koreatv.models.EPGData
import com.melrevex.koreatv.models.EPGProgramme
import com.melrevex.koreatv.models.TVChannel

class ChannelMenuAdapter(
    private val channels: List<TVChannel>,
    private val epgData: EPGData?,
    private val onChannelClick: (Int) -> Unit
) : RecyclerView.Adapter<ChannelMenuAdapter.ChannelViewHolder>() {

    var currentChannelIndex = 0
    /**
     * When true, no channel row is highlighted; changing it does not notify the adapter, so the
     * rows change only when they are next bound.
     */
    var focusOnGroup = false

    // 全局频道偏移（用于显示全局频道号而不是组内号）
    var flatOffset: Int = 0

    inner class ChannelViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        val numText: TextView = view.findViewById(R.id.channel_num_fallback)
        val title: TextView = view.findViewById(R.id.channel_title)
        val epg: TextView = view.findViewById(R.id.channel_epg)
        val layout: ConstraintLayout = view.findViewById(R.id.channel_item_layout)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ChannelViewHolder {
        val view = LayoutInflater.from(parent.context)
            .inflate(R.layout.item_channel, parent, false)
        return ChannelViewHolder(view)
    }

    override fun onBindViewHolder(holder: ChannelViewHolder, position: Int) {
        val channel = channels[position]
        // 使用 flatOffset + position + 1 作为全局频道号，而不是组内号
        val globalNum = flatOffset + position + 1

        holder.title.text = channel.title
        // The number shown is flatOffset plus position plus one, so with flatOffset 20 the first
        // row shows 21.
        holder.numText.text = globalNum.toString()

        val programme = getCurrentProgramme(channel)
        if (programme != null) {
            holder.epg.visibility = View.VISIBLE
            holder.epg.text = programme.title
        } else {
            // 没有节目信息时隐藏 EPG 行
            holder.epg.visibility = View.GONE
        }

        // 焦点样式（仅在频道焦点时显示）
        if (!focusOnGroup && position == currentChannelIndex) {
            holder.layout.setBackgroundColor(
                holder.itemView.context.getColor(R.color.menu_focus_background)
            )
            holder.title.setTextColor(Color.WHITE)
        } else {
            // Both colours are set on every bind because recycled views may still carry the
            // highlight from an earlier position.
            holder.layout.setBackgroundColor(0xE00C1905.toInt())
            holder.title.setTextColor(0xFFEEEEEE.toInt())
        }

        holder.layout.setOnClickListener {
            // Reports the position within this adapter's list, not the number shown on the row.
            onChannelClick(position)
        }

        // 禁用焦点，只用颜色
        holder.layout.isFocusable = false
        holder.layout.isFocusableInTouchMode = false
    }

    override fun getItemCount(): Int = channels.size

    fun updateSelection(channelIndex: Int) {
        val oldIndex = currentChannelIndex
        currentChannelIndex = channelIndex
        // Both rows rebind because onBindViewHolder reads currentChannelIndex; if the index is
        // unchanged, the same row is simply refreshed twice.
        notifyItemChanged(oldIndex)  // 刷新旧 item（取消高亮）
        notifyItemChanged(channelIndex)  // 刷新新 item（高亮）
    }

    // 获取频道当前节目
    fun getCurrentProgramme(channel: TVChannel): EPGProgramme? {
        if (epgData == null) return null

        // 通过频道名称查找 EPG 频道 ID
        val channelId = epgData.nameToChannelId[channel.name] ?: return null

        // The time is read once, so every programme in the list is tested against the same
        // instant.
        val now = System.currentTimeMillis()
        val programmes = epgData.programmes[channelId] ?: return null

        for (prog in programmes) {
            val startTime = EPGXmlParser.parseEPGTime(prog.start)
            val stopTime = EPGXmlParser.parseEPGTime(prog.stop)
            // The range includes both ends, and the first match in list order wins; a stop time
            // that fails to parse becomes 0, which leaves the range empty.
            if (now in startTime..stopTime) {
                return prog
            }
        }
        return null // 没找到就返回 null
    }

    fun getNextProgramme(channel: TVChannel): EPGProgramme? {
        if (epgData == null) return null

        // 通过频道名称查找 EPG 频道 ID
        val channelId = epgData.nameToChannelId[channel.name] ?: return null

        val now = System.currentTimeMillis()
        val programmes = epgData.programmes[channelId] ?: return null

        for (prog in programmes) {
            val startTime = EPGXmlParser.parseEPGTime(prog.start)
            // This returns the first programme after now in list order, so it depends on the lists
            // being sorted by start, as parse does.
            if (startTime > now) {
                return prog
            }
        }
        return null
    }
}
