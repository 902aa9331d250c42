/*
 * Converts XMLTV data into an EPGData and turns XMLTV time strings into epoch milliseconds or H:mm
 * text. parse streams the document with a pull parser and uses flags to track which element is
 * open. It collects display names into channel and name-to-id maps and gathers programmes per
 * channel reference, then sorts each list by its start text. parseEPGTime and formatEPGTime fall
 * back to reading fixed substrings and return 0 or the raw digits rather than throwing, and
 * callers treat 0 as unparsed.
 */
package com.melrevex.koreatv

import android.util.Xml
import com.melrevex.koreatv.models.EPGChannel
import com.melrevex.koreatv.models.EPGData
import com.melrevex.koreatv.models.EPGProgramme
import java.io.IOException
import java.io.InputStream
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.LinkedHashMap
import java.util.Locale
import java.util.TimeZone
import org.xmlpull.v1.XmlPullParser
import org.xmlpull.v1.XmlPullParserException

/**
 * EPG XML 解析器
 */
object EPGXmlParser {

  /**
   * 将 XMLTV 时间转换为时间戳 (毫秒)
   * 格式: yyyyMMddHHmmss +TIMEZONE
   */
  fun parseEPGTime(timeStr: String): Long {
    // The first 14 characters must hold yyyyMMddHHmmss; shorter input returns 0.
    if (timeStr.length < 14) return 0

    return try {
      // 解析时区偏移（格式: +0800 或 -0500）
      var timeZone: TimeZone? = null
      // The offset is read from index 15 on, so a space separator is expected at index 14; a
      // suffix +0900 becomes the id GMT+0900.
      if (timeStr.length > 15) {
        val tzOffset = timeStr.substring(15).trim()
        if (tzOffset.isNotEmpty()) {
          timeZone = TimeZone.getTimeZone("GMT$tzOffset")
        }
      }
      // 如果没有时区信息，使用本地时区
      if (timeZone == null) {
        timeZone = TimeZone.getDefault()
      }

      // 使用 Locale.US（ASCII 数字）解析
      val sdf = SimpleDateFormat("yyyyMMddHHmmss", Locale.US)
      sdf.timeZone = timeZone
      val dateStr = timeStr.substring(0, 14)
      val date = sdf.parse(dateStr)
      date?.time ?: 0
    } catch (e: Exception) {
      // 解析失败，尝试手动解析
      try {
        // This fallback ignores any offset and uses the device's zone; a non-digit field throws
        // and ends in the inner catch, which returns 0.
        val cal = Calendar.getInstance()
        val year = timeStr.substring(0, 4).toInt()
        val month = timeStr.substring(4, 6).toInt() - 1 // Calendar 月份从 0 开始
        val day = timeStr.substring(6, 8).toInt()
        val hour = timeStr.substring(8, 10).toInt()
        val minute = timeStr.substring(10, 12).toInt()
        val second = timeStr.substring(12, 14).toInt()
        cal.set(year, month, day, hour, minute, second)
        // Calendar.getInstance carries the current milliseconds, and set does not clear them, so
        // they are zeroed here.
        cal.set(Calendar.MILLISECOND, 0)
        cal.timeInMillis
      } catch (e2: Exception) {
        0
      }
    }
  }

  /**
   * 格式化 EPG 时间为 24 小时制 H:mm
   */
  fun formatEPGTime(timeStr: String): String {
    // Hour and minute sit at indexes 8 to 11, so 12 characters are the minimum.
    if (timeStr.length < 12) return ""
    try {
      // 尝试解析为时间戳，然后格式化（这样可以处理时区转换）
      val timestamp = parseEPGTime(timeStr)
      // Strings of length 12 or 13 always land here, because parseEPGTime rejects anything under
      // 14; toIntOrNull turns an hour of 08 into 8 to match the H pattern.
      if (timestamp == 0L) {
        // 解析失败，直接提取时间部分并确保转换数字
         val hour = timeStr.substring(8, 10).toIntOrNull()?.toString() ?: timeStr.substring(8, 10)
         val minute = timeStr.substring(10, 12)
         return "$hour:$minute"
      }
      
      // 使用英文 Locale (US) 格式化 24小时制 H:mm，ASCII 数字
      val sdf = SimpleDateFormat("H:mm", Locale.US)
      val date = Date(timestamp)
      return sdf.format(date)
      
    } catch (e: Exception) {
       // 解析或格式化失败
       val hour = timeStr.substring(8, 10).toIntOrNull()?.toString() ?: timeStr.substring(8, 10)
       val minute = timeStr.substring(10, 12)
       return "$hour:$minute"
    }
  }

  /**
   * 格式化 EPG 时间段 (24小时制，ASCII数字)
   */
  fun formatEPGTimeRange(start: String, stop: String): String {
    // Each end is formatted on its own, so one unparsed side still gives digits from its raw text.
    return formatEPGTime(start) + "-" + formatEPGTime(stop)
  }

  /**
   * 解析 XMLTV 数据
   *
   * @param inputStream XML 输入流
   * @return EPG 数据
   */
  @Throws(IOException::class, XmlPullParserException::class)
  fun parse(inputStream: InputStream?): EPGData {
    // A null stream yields an empty EPGData without creating a parser.
    if (inputStream == null) return EPGData()

    val channels = LinkedHashMap<String, EPGChannel>()
    val programmes = LinkedHashMap<String, MutableList<EPGProgramme>>()
    // If several channels share a display name, the last one read wins; each display-name in a
    // channel adds its own entry.
    val nameToId = LinkedHashMap<String, String>()

    // Use Android's Pull Parser
    val parser = Xml.newPullParser()
    // Disable namespace processing (raw tag names)
    parser.setFeature(XmlPullParser.FEATURE_PROCESS_NAMESPACES, false)
    parser.setInput(inputStream, "UTF-8")

    var eventType = parser.eventType
    var currentChannelId = ""
    var currentStart = ""
    var currentStop = ""
    var currentChannelRef = ""
    var currentTitle = ""
    
    var inDisplayName = false
    var inTitle = false
    var inChannel = false
    var inProgramme = false

    while (eventType != XmlPullParser.END_DOCUMENT) {
      // The name is null for TEXT events, which is why the tag branches check it.
      val name = parser.name
      
      when (eventType) {
        XmlPullParser.START_TAG -> {
          if (name != null) {
             when (name) {
                "channel" -> {
                   inChannel = true
                   // A channel without an id keeps this empty, so its display names are skipped.
                   currentChannelId = parser.getAttributeValue(null, "id") ?: ""
                }
                "display-name" -> {
                   if (inChannel) inDisplayName = true
                }
                "programme" -> {
                   inProgramme = true
                   currentStart = parser.getAttributeValue(null, "start") ?: ""
                   currentStop = parser.getAttributeValue(null, "stop") ?: ""
                   currentChannelRef = parser.getAttributeValue(null, "channel") ?: ""
                   // The title is cleared for each programme, so one with no title element is
                   // stored with an empty title.
                   currentTitle = ""
                }
                "title" -> {
                   if (inProgramme) inTitle = true
                }
             }
          }
        }
        
        XmlPullParser.TEXT -> {
           val text = parser.text ?: ""
           if (inDisplayName && inChannel) {
              val displayName = text.trim()
              if (displayName.isNotEmpty() && currentChannelId.isNotEmpty()) {
                 channels[currentChannelId] = EPGChannel(currentChannelId, displayName)
                 nameToId[displayName] = currentChannelId
              }
           }
           if (inTitle && inProgramme) {
              // If several text events occur inside a title, the last one replaces the earlier
              // ones.
              currentTitle = text.trim()
           }
        }

        XmlPullParser.END_TAG -> {
           if (name != null) {
              when (name) {
                 "channel" -> {
                    inChannel = false
                    currentChannelId = ""
                 }
                 "display-name" -> {
                    inDisplayName = false
                 }
                 "title" -> {
                    inTitle = false
                 }
                 "programme" -> {
                    inProgramme = false
                    // Programmes with no channel attribute are dropped; the reference is not
                    // checked against the channel map, and start or stop may be empty.
                    if (currentChannelRef.isNotEmpty()) {
                       val programme = EPGProgramme(currentStart, currentStop, currentChannelRef, currentTitle)
                       programmes.getOrPut(currentChannelRef) { mutableListOf() }.add(programme)
                    }
                 }
              }
           }
        }
      }
      
      eventType = parser.next()
    }

    // 按时间排序每个频道的节目
    val sortedProgrammes = LinkedHashMap<String, List<EPGProgramme>>()
    for ((key, value) in programmes) {
      // The sort compares the raw start text, which matches time order only when the values are
      // fixed-width and share the same offset.
      sortedProgrammes[key] = value.sortedBy { it.start }
    }

    return EPGData(channels, sortedProgrammes, nameToId)
  }
}
