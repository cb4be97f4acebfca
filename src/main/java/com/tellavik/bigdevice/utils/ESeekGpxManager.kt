/*
 * Converts between GpxData and GPX XML. importGpx streams a document from a content uri through a
 * pull parser, and exportGpx builds the text by hand and writes it to a file. The parser keeps one
 * set of loose variables that start tags fill and matching end tags turn into points, tracks and
 * metadata, so the element order of ordinary GPX is what makes it work. Both methods log the
 * failure and return null instead of throwing.
 */
package com.tellavik.bigdevice.utils

import android.content.Context
import android.net.Uri
import android.util.Xml
import com.tellavik.common.ktx.openSdDir
import com.tellavik.common.utils.LogUtil
import java.io.File
import org.xmlpull.v1.XmlPullParser

/**
 * Reads and writes GPX 1.1: metadata, and tracks of points with elevation and time. A track's colour travels in
 * the Garmin extension DisplayColor.
 */
class ESeekGpxManager(private val context: Context) {

    data class GpxData(val metadata: GpxMetadata?, val tracks: List<GpxTrack>)

    data class GpxMetadata(val name: String?, val time: String?, val copyright: Pair<String, String>? = null)

    data class GpxTrack(val name: String?, val displayColor: String?, val points: List<GpxPoint>)

    data class GpxPoint(
        val latitude: Double,
        val longitude: Double,
        val altitude: Double = 0.0,
        val time: String? = null,
        val fontColor: Int = 0
    )

    /**
     * The tracks of the file at the uri, or null when it cannot be read as GPX.
     */
    fun importGpx(uri: Uri): GpxData? {
        return try {
            // If the resolver returns no stream, the !! throws inside the try, so the result is
            // null, as for any parse error.
            context.contentResolver.openInputStream(uri)!!.use { input ->
                val parser = Xml.newPullParser()
                parser.setInput(input, null)
                var metadata: GpxMetadata? = null
                val tracks = mutableListOf<GpxTrack>()
                var points = mutableListOf<GpxPoint>()
                var inMetadata = false
                var name: String? = null
                var time: String? = null
                var color: String? = null
                var lat = 0.0
                var lon = 0.0
                var ele = 0.0
                var pointTime: String? = null
                while (parser.next() != XmlPullParser.END_DOCUMENT) {
                    // Cutting the namespace prefix lets gpxx:DisplayColor match DisplayColor. Text
                    // events have no name, so tag is null and matches no branch.
                    val tag = parser.name?.substringAfter(':')
                    if (parser.eventType == XmlPullParser.START_TAG) when (tag) {
                        "metadata" -> inMetadata = true
                        "trk" -> { name = null; color = null; points = mutableListOf() }
                        "trkpt", "wpt" -> {
                            lat = parser.getAttributeValue(null, "lat").toDouble()
                            lon = parser.getAttributeValue(null, "lon").toDouble()
                            ele = 0.0
                            pointTime = null
                        }
                        "name" -> name = parser.nextText()
                        "ele" -> ele = parser.nextText().toDouble()
                        "time" -> if (inMetadata) time = parser.nextText() else pointTime = parser.nextText()
                        "DisplayColor" -> color = parser.nextText()
                    } else if (parser.eventType == XmlPullParser.END_TAG) when (tag) {
                        "metadata" -> { metadata = GpxMetadata(name, time); inMetadata = false }
                        "trkpt", "wpt" -> points.add(GpxPoint(lat, lon, ele, pointTime))
                        "trk" -> tracks.add(GpxTrack(name, color, points))
                    }
                }
                GpxData(metadata, tracks)
            }
        } catch (e: Exception) {
            LogUtil.e("ESeekGpxManager", "importGpx: ${e.message}")
            null
        }
    }

    /**
     * Writes the data to a file named after its metadata in the app's GPX folder and gives its path.
     */
    fun exportGpx(gpxData: GpxData): String? {
        val xml = StringBuilder()
        xml.append("<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n")
            .append("<gpx version=\"1.1\" creator=\"BigDevice\" xmlns=\"http://www.topografix.com/GPX/1/1\"")
            .append(" xmlns:gpxx=\"http://www.garmin.com/xmlschemas/GpxExtensions/v3\">\n")
        gpxData.metadata?.let { metadata ->
            xml.append("<metadata>")
            metadata.name?.let { xml.append("<name>").append(escape(it)).append("</name>") }
            metadata.copyright?.let {
                // The pair is (license, author): second goes into the author attribute, first into
                // the license text.
                xml.append("<copyright author=\"").append(escape(it.second)).append("\"><license>")
                    .append(escape(it.first)).append("</license></copyright>")
            }
            metadata.time?.let { xml.append("<time>").append(it).append("</time>") }
            xml.append("</metadata>\n")
        }
        gpxData.tracks.forEach { track ->
            xml.append("<trk>")
            track.name?.let { xml.append("<name>").append(escape(it)).append("</name>") }
            track.displayColor?.let {
                xml.append("<extensions><gpxx:TrackExtension><gpxx:DisplayColor>").append(escape(it))
                    .append("</gpxx:DisplayColor></gpxx:TrackExtension></extensions>")
            }
            xml.append("\n<trkseg>\n")
            track.points.forEach {
                // Doubles go through Double.toString, so they always use a dot and keep full
                // precision, but a very small value can come out in exponent form, for example
                // 1.0E-5.
                xml.append("<trkpt lat=\"").append(it.latitude).append("\" lon=\"").append(it.longitude).append("\">")
                    .append("<ele>").append(it.altitude).append("</ele>")
                it.time?.let { time -> xml.append("<time>").append(time).append("</time>") }
                xml.append("</trkpt>\n")
            }
            xml.append("</trkseg></trk>\n")
        }
        xml.append("</gpx>\n")
        return try {
            // Without a metadata name, the file is named after the current millis. A given name is
            // used without adding .gpx. Each backslash, slash, colon, asterisk, question mark,
            // double quote, angle bracket, bar and space becomes an underscore, so "Run 1" becomes
            // Run_1.
            val fileName = (gpxData.metadata?.name ?: "${System.currentTimeMillis()}.gpx").replace(Regex("[\\\\/:*?\"<>| ]"), "_")
            // writeText replaces any file of the same name and writes UTF-8, which matches the
            // declared encoding.
            File(context.openSdDir("gpx"), fileName).apply { writeText(xml.toString()) }.absolutePath
        } catch (e: Exception) {
            LogUtil.e("ESeekGpxManager", "exportGpx: ${e.message}")
            null
        }
    }

    /**
     * The ampersand is replaced first so the entities added after it are not escaped twice. Single
     * quotes are left alone because every attribute written here is double-quoted.
     */
    private fun escape(text: String) =
        text.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;")
}
