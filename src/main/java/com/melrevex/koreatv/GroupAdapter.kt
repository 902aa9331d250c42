/*
 * Binds channel group names for a RecyclerView menu, highlighting the row at currentGroupIndex
 * with a background colour, while the text stays white in both states. updateSelection moves the
 * highlight by rebinding the previous and the new rows, and a click passes the row position to
 * onGroupClick.
 */
package com.melrevex.koreatv

import android.graphics.Color
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.melrevex.koreatv.models.ChannelGroup

class GroupAdapter(
    private val groups: List<ChannelGroup>,
    private val onGroupClick: (Int) -> Unit
) : RecyclerView.Adapter<GroupAdapter.GroupViewHolder>() {

    var currentGroupIndex = 0

    inner class GroupViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        val groupName: TextView = view.findViewById(R.id.group_name)
        val groupLayout: LinearLayout = view.findViewById(R.id.group_item_layout)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): GroupViewHolder {
        val view = LayoutInflater.from(parent.context)
            .inflate(R.layout.item_channel_group, parent, false)
        return GroupViewHolder(view)
    }

    override fun onBindViewHolder(holder: GroupViewHolder, position: Int) {
        val group = groups[position]
        holder.groupName.text = group.name

        // 当前选中的组高亮
        if (position == currentGroupIndex) {
            holder.groupLayout.setBackgroundColor(
                holder.itemView.context.getColor(R.color.menu_focus_background)
            )
            holder.groupName.setTextColor(Color.WHITE)
        } else {
            // The background is reset on every bind because recycled rows may still carry an
            // earlier highlight.
            holder.groupLayout.setBackgroundColor(Color.TRANSPARENT)
            holder.groupName.setTextColor(Color.WHITE)
        }

        holder.groupLayout.setOnClickListener {
            // The position is captured when the row is bound and is an index into groups.
            onGroupClick(position)
        }

        // 禁用焦点，只用颜色
        holder.groupLayout.isFocusable = false
        holder.groupLayout.isFocusableInTouchMode = false
    }

    override fun getItemCount(): Int = groups.size

    fun updateSelection(groupIndex: Int) {
        val oldIndex = currentGroupIndex
        currentGroupIndex = groupIndex
        // Both rows rebind because onBindViewHolder reads currentGroupIndex; an unchanged index
        // just refreshes one row twice.
        notifyItemChanged(oldIndex)  // 刷新旧 item（取消高亮）
        notifyItemChanged(groupIndex)  // 刷新新 item（高亮）
    }
}
