/*
 * Shows a collapsible on-screen panel of player diagnostics: a one-line status text, line charts
 * of recent bandwidth and network timing samples, and a buffer-fill bar. The outer holder takes
 * player state changes and passes only changed resolution, track and QoS data to the nested chart
 * view. The chart view keeps a fixed-length queue of samples, each turned into pixel offsets when
 * it arrives, and draws them on each frame. Everything is skipped unless player info is enabled in
 * PlayerConfig, and an Idle state clears all counters and samples.
 */
package com.talnemex.smartphone.screens.player.holders

import android.graphics.Canvas
import android.graphics.Color
import android.graphics.CornerPathEffect
import android.graphics.DashPathEffect
import android.graphics.Paint
import android.graphics.Path
import android.content.Context
import android.text.TextUtils
import android.util.AttributeSet
import android.view.View
import android.widget.Button
import android.widget.TextView
import com.talnemex.app.TvApplication
import com.talnemex.eventbasedplayer.state.TracksInfo
import com.talnemex.libdeviceutils.DeviceType
import com.talnemex.libdeviceutils.DisplayUtils
import com.talnemex.libmediaplayercommon.base.player.PlayerQOS
import com.talnemex.libmediaplayercommon.base.player.utils.PlayerConfig
import com.talnemex.smartphone.Dimen
import com.talnemex.smartphone.ViewIds
import com.talnemex.smartphone.screens.player.state.PlayerControllerState
import java.util.ArrayDeque
import java.util.Collections

/**
 * Holds one inflated info panel; rootView must already contain the hide button, status line and
 * chart view with the ids used below.
 */
class PlayerBandwidthInfoViewHolder(private val rootView: View) {
    companion object {
        /**
         * Collapsed panel width in dp, used only when the hide button has not been measured yet.
         */
        private const val MIN_WIDTH_DP = 40
    }

    private val tvHide = rootView.findViewById<Button>(ViewIds.hideMenu)

    /**
     * Runs before tvStatus and chartViev are assigned, so it may only touch rootView and tvHide;
     * updateWidth uses nothing else.
     */
    init {
        tvHide.setOnClickListener { toggleDetails() }
        this.updateWidth()
    }

    private val tvStatus: TextView = rootView.findViewById(ViewIds.statusLine)
    /**
     * The view under chartsView must be a BandwidthChartsView, or this cast throws while the
     * holder is being built.
     */
    private val chartViev = rootView.findViewById<View>(ViewIds.chartsView) as BandwidthChartsView

    private var tracksInfo: TracksInfo? = null
    private val qos = PlayerQOS()

    /**
     * Last reported video size, shown in the status text and compared to detect a resolution
     * switch.
     */
    private var resolutionSizeWidth: Int = 0
    private var resolutionSizeHeight: Int = 0
    /**
     * Running traffic in kilobytes, summed from each changed QoS report and cleared on Idle.
     */
    private var totalTraffic: Long = 0

    /**
     * Switches between the full panel and a narrow strip that shows only the hide button, and
     * saves the choice to PlayerConfig.
     */
    private fun toggleDetails() {

        // True when the details are shown now, meaning this click collapses them.
        val hided = tvStatus.visibility == View.VISIBLE

        //hide text and chartViev
        if (hided) {
            tvStatus.visibility = View.GONE
            var lp = rootView.layoutParams
            // Shrinks the panel to the hide button's width; if the button has not been laid out
            // yet, its width is 0 and the dp fallback is used, e.g. 40 dp at density 2.0 gives 80
            // px.
            lp.width = tvHide.width
            if (lp.width == 0) {
                val scale = rootView.resources.displayMetrics.density
                lp.width = (MIN_WIDTH_DP * scale).toInt()
            }
            // INVISIBLE rather than GONE keeps the chart view measured, so its cached size still
            // holds when it is shown again.
            chartViev.visibility = View.INVISIBLE
            rootView.layoutParams = lp
            rootView.parent?.requestLayout()

            // and show hide button only
        } else {
            tvStatus.visibility = View.VISIBLE
            chartViev.visibility = View.VISIBLE
            updateWidth()
        }
        // Stores 1 after collapsing and 2 after expanding.
        PlayerConfig.setPlayerInfo(if (hided) 1 else 2)

    }

    /**
     * Passes the track list to the chart only when it differs from the last one, so the bandwidth
     * scale is not rebuilt on every playback update.
     */
    private fun updateTracksInfo(tracksInfo: TracksInfo?) {
        if (tracksInfo != this.tracksInfo) {
            this.tracksInfo = tracksInfo
            chartViev.setPlayerInfo(tracksInfo)
        }
    }

    /**
     * Compares the string forms of the stored and incoming QoS to decide whether anything changed;
     * the stored copy is updated with copyFrom, so later reports are compared against its values.
     */
    private fun updateQos(playerQOS: PlayerQOS) {
        if (qos.toString() != playerQOS.toString()) {
            qos.copyFrom(playerQOS)

            val contentType = PlayerConfig.getPlayerTypeName()

            // responseCount is divided by 1024 in integer math and added as kilobytes; for
            // example, 5000 becomes 4, so values under 1024 add nothing.
            totalTraffic += (playerQOS.responseCount / 1024).toLong()

            // Shows the total in megabytes by dividing the kilobyte sum by 1024 again; 3000 KB
            // shows as 2 mb.
            tvStatus.text = "Res: $resolutionSizeWidth" + "x$resolutionSizeHeight, " +
                    "d: " + contentType + "(" + playerQOS.drmType + "), " +
                    "traffic: " + totalTraffic / 1024 + " mb"
            // The chart gets the incoming object itself, not the holder's copy.
            chartViev.setQOS(playerQOS)
        }
    }

    /**
     * On a real size change, flags the newest chart sample so the stream series draws a dot where
     * the switch happened.
     */
    private fun updateResolution(width: Int, height: Int) {
        if (resolutionSizeWidth != width || resolutionSizeHeight != height) {
            resolutionSizeWidth = width
            resolutionSizeHeight = height
            chartViev.markLastTimeout()
        }
    }

    /**
     * Sets the panel width to one third of the x value of the device's maximum display size and
     * asks the parent to lay out again.
     */
    private fun updateWidth() {
        var lp = rootView.layoutParams
        val context = TvApplication.instance

        val displaySize = DisplayUtils.getMaxDisplaySize(context)
        lp.width = displaySize.x / 3

        rootView.layoutParams = lp
        rootView.parent.requestLayout()
    }

    /**
     * Shows the panel only if the caller asks and player info is enabled; otherwise it is hidden
     * but keeps its layout space.
     */
    fun setInfoVisible(visible: Boolean) {
        if (visible && PlayerConfig.isPlayerInfoEnabled()) {
            rootView.visibility = View.VISIBLE
        } else {
            rootView.visibility = View.INVISIBLE
        }
    }

    /**
     * Entry point for player state; does nothing at all when player info is disabled in
     * PlayerConfig.
     */
    fun onPlayerStateChanged(state: PlayerControllerState) {
        if (PlayerConfig.isPlayerInfoEnabled()) {
            when (state) {
                is PlayerControllerState.Playback -> {
                    val playback = state.playback


                    // Resolution goes first so that markLastTimeout flags the sample from before
                    // this update; updateQos then appends the new sample.
                    updateResolution(playback.videoSize.width, playback.videoSize.height)
                    updateTracksInfo(playback.tracksInfo)
                    updateQos(playback.qos)
                }
                is PlayerControllerState.Idle -> {
                    // Idle returns every counter and the chart to empty, so the next playback
                    // starts from zero traffic and a blank history.
                    chartViev.reset()
                    tracksInfo = null
                    resolutionSizeWidth = 0
                    resolutionSizeHeight = 0
                    totalTraffic = 0
                    tvStatus.text = ""
                }
                else -> Unit
            }
        }
    }

    /**
     * Draws the charts with one shared Paint whose style, color, width and path effect each
     * drawing step sets again before use.
     */
    class BandwidthChartsView(context: Context, attrs: AttributeSet) : View(context, attrs) {

        companion object {

            private const val NET_COLOR = Color.GREEN
            private const val CONNECT_COLOR = Color.WHITE
            private const val LOOKUP_COLOR = Color.BLUE
            private const val START_COLOR = Color.MAGENTA
            private const val TOTAL_COLOR = Color.GREEN

            private const val STREAM_COLOR = Color.MAGENTA
            /**
             * Number of extra steps added above the track bitrates on the bandwidth scale.
             */
            private const val STEP_COUNT = 4
            private const val LINE_WIDTH = 1
            /**
             * Length of the sample history; each new sample pushes out the oldest once this many
             * are held.
             */
            private const val MAX_SAMPLES = 32
            /**
             * Top of the extra bandwidth steps in kbps, 16384, split into STEP_COUNT parts of
             * 4096.
             */
            private const val MAX_BANDWIDTH = 16 * 1024
            /**
             * Largest entry of the time scale in ms; timings at or above it are drawn at full row
             * height.
             */
            private const val MAX_TIME_MS = 10 * 1000
            /**
             * Buffer percentages below 30 draw red, from 30 up to 50 yellow, and from 50 up green.
             */
            private const val LOW_BUFFER_PERCENT = 30
            private const val MID_BUFFER_PERCENT = 50
            /**
             * Row height before density scaling: 100 times the truncated density, e.g. 200 px at
             * density 2.
             */
            private const val ROW_HEIGHT_FACTOR = 100
            private const val SPACING = 20
            private const val DOT_RADIUS = 4
        }

        private val bandwidthPath = Path()

        private val timePath = Path()
        private val streamPath = Path()

        private val bufferPath = Path()

        private var textSize = 0f
        private val paint = Paint(Paint.ANTI_ALIAS_FLAG)

        private var dashEffect: DashPathEffect? = null
        private var cornerEffect: CornerPathEffect? = null

        /**
         * Oldest sample at the head and newest at the tail; onDraw copies it to an array so one
         * frame sees a fixed snapshot.
         */
        private val samples = ArrayDeque<QosSample>(MAX_SAMPLES)

        /**
         * Chart point for one QoS report; bandwidth and time fields hold pixel offsets from
         * interpolatePosition, while the buffer fields hold raw values.
         */
        private class QosSample {
            var streamBandwidth: Float = 0.toFloat()
            var netBandwidth: Float = 0.toFloat()
            var totalTime: Float = 0.toFloat()
            var startTransferTime: Float = 0.toFloat()
            var lookupTime: Float = 0.toFloat()
            var connectTime: Float = 0.toFloat()
            var bufferMilliseconds: Float = 0.toFloat()
            var bufferPercent: Float = 0.toFloat()
            var timeout: Boolean = false

            // Picks the field for a series id; any id without a field, such as EMPTY, gives 0 and
            // so lies on the baseline.
            fun valueFor(id: PlayerQOS.ID): Float {
                return when (id) {
                    PlayerQOS.ID.NET_BANDWIDTH -> netBandwidth
                    PlayerQOS.ID.STREAM_BANDWIDTH -> streamBandwidth
                    PlayerQOS.ID.NET_TOTAL_TIME -> totalTime
                    PlayerQOS.ID.NET_START_TRANSFER_TIME -> startTransferTime
                    PlayerQOS.ID.NET_NAME_LOOKUP_TIME -> lookupTime
                    PlayerQOS.ID.NET_CONNECT_TIME -> connectTime
                    PlayerQOS.ID.BUFFER_MILI_SECONDS -> bufferMilliseconds
                    PlayerQOS.ID.BUFFER_PERCENTS -> bufferPercent
                    else -> 0f
                }
            }
        }

        /**
         * Fixed time scale in ms, built in initPaint and shared by axis labels and timeToX.
         */
        private val timeScale = ArrayList<BandwidthInfo>()
        /**
         * Bandwidth scale in kbps; stays null until setPlayerInfo gets a non-empty track list, and
         * until then bandwidth values map to 0 and no gridlines are drawn.
         */
        private var bandwidths: ArrayList<BandwidthInfo>? = null

        /**
         * Legend entries for each chart; the first entry of each uses EMPTY and serves as a
         * heading with no value and no series.
         */
        private var bandwidthRows: ArrayList<DescriptionText> = ArrayList()
        private var timeRows: ArrayList<DescriptionText> = ArrayList()

        private var chartWidth: Float = 0.toFloat()
        private var rowHeight: Float = 0.toFloat()
        private var density: Float = 0.toFloat()

        private var qos: PlayerQOS? = null

        private var currentBandwidth: Int = 0

        private var isTablet: Boolean = false

        init {

            initPaint(context)
        }

        /**
         * Sets up paint, effects, the blank history, device type, legends and the time scale, then
         * takes density-based sizes.
         */
        private fun initPaint(context: Context) {

            textSize =
                    resources.getDimensionPixelSize(Dimen.text_nano).toFloat()

            paint.style = Paint.Style.STROKE
            paint.strokeWidth = (LINE_WIDTH * 4).toFloat()
            paint.textSize = textSize
            cornerEffect = CornerPathEffect(5f)
            // Dash pattern used only for the dashed gridlines of both axes.
            val intervals = floatArrayOf(20.0f, 20.0f, 5.0f, 20.5f)
            dashEffect = DashPathEffect(intervals, 0.0f)
            paint.pathEffect = cornerEffect

            // Fills the history with MAX_SAMPLES blank samples so the first frames draw full-width
            // flat lines.
            samples.addAll(ArrayList(Collections.nCopies(MAX_SAMPLES, QosSample())))

            val device = DeviceType.detect(context)
            // Only tablets get the time chart; other devices draw only bandwidth and buffer.
            isTablet = device.isTablet

            bandwidthRows.add(DescriptionText("Band(kbs)", PlayerQOS.ID.EMPTY, Color.WHITE))
            bandwidthRows.add(
                DescriptionText("stream", PlayerQOS.ID.STREAM_BANDWIDTH, STREAM_COLOR)
            )
            bandwidthRows.add(DescriptionText("net", PlayerQOS.ID.NET_BANDWIDTH, NET_COLOR))

            timeRows.add(DescriptionText("Times(ms)", PlayerQOS.ID.EMPTY, Color.WHITE))
            timeRows.add(
                DescriptionText(
                    "connect",
                    PlayerQOS.ID.NET_CONNECT_TIME,
                    CONNECT_COLOR
                )
            )
            timeRows.add(DescriptionText("lookup", PlayerQOS.ID.NET_NAME_LOOKUP_TIME, LOOKUP_COLOR))
            timeRows.add(
                DescriptionText(
                    "start",
                    PlayerQOS.ID.NET_START_TRANSFER_TIME,
                    START_COLOR
                )
            )
            timeRows.add(DescriptionText("total", PlayerQOS.ID.NET_TOTAL_TIME, TOTAL_COLOR))

            timeScale.add(BandwidthInfo(0))
            timeScale.add(BandwidthInfo(10))
            timeScale.add(BandwidthInfo(50))
            timeScale.add(BandwidthInfo(100))
            timeScale.add(BandwidthInfo(400))
            timeScale.add(BandwidthInfo(1000))
            timeScale.add(BandwidthInfo(4000))
            timeScale.add(BandwidthInfo(MAX_TIME_MS))

            // No canvas exists yet, so this sets only density and rowHeight; chartWidth stays 0
            // until the first onDraw.
            initSize(null)
        }

        /**
         * Calculates sizes lazily: runs while either rowHeight or chartWidth is 0, then stays
         * fixed, so later canvas size changes are not picked up.
         */
        private fun initSize(canvas: Canvas?) {

            if (rowHeight == 0f || chartWidth == 0f) {
                val scale = resources.displayMetrics.density
                // Density is cut to a whole number, e.g. 2.75 becomes 2.
                density = scale.toInt().toFloat()
                rowHeight = density * ROW_HEIGHT_FACTOR
                if (canvas != null) {
                    // Leaves the right eighth of the canvas for axis labels, e.g. 800 px wide
                    // gives a 700 px chart.
                    chartWidth = (canvas.width - canvas.width / 8).toFloat()
                }
            }
        }

        /**
         * Clears the history back to MAX_SAMPLES blank samples and copies a default PlayerQOS into
         * the last stored report, so the readouts reset too.
         */
        fun reset() {
            samples.clear()
            val qos = this.qos
            if (qos != null) {
                qos.copyFrom(PlayerQOS())
            }
            samples.addAll(ArrayList(Collections.nCopies(MAX_SAMPLES, QosSample())))
        }

        /**
         * Flags the newest sample only when both its bandwidths are non-zero, so blank history
         * entries never get a dot.
         */
        fun markLastTimeout() {
            if (!samples.isEmpty()) {
                val last = samples.last
                if (last.netBandwidth != 0f && last.streamBandwidth != 0f) {
                    last.timeout = true
                }
            }
        }

        /**
         * Lays the charts out from the top: bandwidth row, then the time row on tablets only, then
         * the buffer bar one spacing further down.
         */
        override fun onDraw(canvas: Canvas) {
            initSize(canvas)

            val samples = samples.toTypedArray()

            if (samples.isNotEmpty()) {

                val spacingHeight = density * SPACING
                val bandwidthStartY = drawBandwidthRows(canvas, spacingHeight, samples)

                val timeStartY =
                    if (isTablet) drawTimeRows(canvas, bandwidthStartY, samples) else bandwidthStartY
                val startYBuf = timeStartY + spacingHeight
                drawBufferInfo(canvas, startYBuf, samples)
            }
        }

        /**
         * Draws nothing until a QoS report has arrived.
         */
        private fun drawBufferInfo(canvas: Canvas, startY: Float, samples: Array<QosSample>?) {

            val qos = this.qos
            if (qos != null) {
                paint.style = Paint.Style.STROKE
                paint.strokeWidth = (LINE_WIDTH * 8).toFloat()
                paint.pathEffect = cornerEffect
                val bufferPercent = qos.getValue(PlayerQOS.ID.BUFFER_PERCENTS).toFloat()
                // Milliseconds go to seconds with the division done before toFloat, so 2500 ms
                // shows as 2.0.
                val bufferTime = (qos.getValue(PlayerQOS.ID.BUFFER_MILI_SECONDS) / 1000).toFloat()
                // A full buffer fills 60% of the chart width, e.g. 420 px of a 700 px chart, and
                // the label starts right after it.
                val bufferMax = chartWidth * 6 / 10

                bufferPath.moveTo(0f, startY)
                // The bar length scales with the percentage; at 45% and a 700 px chart it is 189
                // px and, per the thresholds, yellow.
                bufferPath.lineTo(bufferMax * bufferPercent / 100, startY)

                if (bufferPercent < LOW_BUFFER_PERCENT) {
                    paint.color = Color.RED
                } else if (bufferPercent >= LOW_BUFFER_PERCENT && bufferPercent < MID_BUFFER_PERCENT) {
                    paint.color = Color.YELLOW
                } else {
                    paint.color = Color.GREEN
                }
                canvas.drawPath(bufferPath, paint)

                bufferPath.rewind()

                drawText(
                    canvas,
                    bufferMax,
                    startY,
                    "Buf: " + bufferPercent + "(%) ~ " + bufferTime + "(sec)",
                    Color.WHITE,
                    textSize
                )
            }
        }

        /**
         * Draws one row of height rowHeight below startY and returns its bottom edge, which is
         * also the series baseline.
         */
        private fun drawBandwidthRows(
            canvas: Canvas,
            startY: Float,
            samples: Array<QosSample>?
        ): Float {
            var currentStartX = 0f
            val nextStartY = startY + rowHeight

            drawBandwidthAxis(canvas, nextStartY)

            for (description in bandwidthRows) {
                var descriptionWithValue = description.mText
                // Appends the current raw value from the last QoS report to each series label.
                if (description.mId != PlayerQOS.ID.EMPTY && qos != null) {
                    descriptionWithValue += " " + formatValue(qos!!.getValue(description.mId))
                }
                drawText(
                    canvas,
                    currentStartX,
                    nextStartY - rowHeight,
                    descriptionWithValue,
                    description.mColor,
                    textSize
                )

                // Spreads legend labels evenly; with three entries each gets a third of
                // chartWidth.
                currentStartX += chartWidth / bandwidthRows.size

                if (description.mId != PlayerQOS.ID.EMPTY) {
                    drawSeries(
                        canvas,
                        nextStartY,
                        samples,
                        description.mId,
                        description.mColor,
                        LINE_WIDTH * 2
                    )
                }
            }

            return nextStartY
        }

        /**
         * Same layout as the bandwidth row but with an extra spacing gap above it, and the time
         * scale is used for the grid.
         */
        private fun drawTimeRows(
            canvas: Canvas,
            startY: Float,
            samples: Array<QosSample>?
        ): Float {
            val spacing = density * SPACING
            var currentStartX = 0f
            val nextStartY = startY + spacing + rowHeight

            drawTimeAxis(canvas, nextStartY)

            for (description in timeRows) {
                var descriptionWithValue = description.mText
                if (description.mId != PlayerQOS.ID.EMPTY && qos != null) {
                    descriptionWithValue += " " + formatValue(qos!!.getValue(description.mId))
                }

                drawText(
                    canvas,
                    currentStartX,
                    nextStartY - rowHeight,
                    descriptionWithValue,
                    description.mColor,
                    textSize
                )

                currentStartX += chartWidth / timeRows.size

                if (description.mId != PlayerQOS.ID.EMPTY) {
                    drawSeries(
                        canvas,
                        nextStartY,
                        samples,
                        description.mId,
                        description.mColor,
                        LINE_WIDTH * 2
                    )
                }
            }

            return nextStartY
        }

        /**
         * Draws one series as a polyline across the chart, where each sample's stored offset is
         * subtracted from the baseline, so larger values sit higher.
         */
        private fun drawSeries(
            canvas: Canvas,
            startY: Float,
            samples: Array<QosSample>?,
            id: PlayerQOS.ID,
            color: Int,
            lineWidth: Int
        ) {
            if (samples != null) {
                streamPath.rewind()

                val samplesCount = samples.size

                // Starts at the first sample; the loop then draws its first segment to that same
                // point.
                streamPath.moveTo(0f, startY - samples[0].valueFor(id))

                for (i in 0 until samplesCount) {
                    // Stops after MAX_SAMPLES points so the x positions never pass chartWidth.
                    if (i >= MAX_SAMPLES) {
                        break
                    }

                    // Samples are spaced at chartWidth / 32; with 700 px that is about 21.9 px
                    // apart, and the last point stops one step short of the right edge.
                    val curX = (chartWidth * i / MAX_SAMPLES).toFloat()
                    val curY = startY - samples[i].valueFor(id)

                    streamPath.lineTo(curX, curY)

                    // Switch markers are drawn only on the stream bandwidth series.
                    if (samples[i].timeout && id == PlayerQOS.ID.STREAM_BANDWIDTH) {
                        streamPath.addCircle(curX, curY, DOT_RADIUS.toFloat(), Path.Direction.CW)
                    }
                }

                paint.style = Paint.Style.STROKE
                paint.strokeWidth = lineWidth.toFloat()
                paint.pathEffect = cornerEffect
                paint.color = color
                canvas.drawPath(streamPath, paint)
            }
        }

        /**
         * Negative QoS values show as a timeout label instead of a number.
         */
        private fun formatValue(value: Int): String {
            return if (value >= 0) {
                value.toString()
            } else {
                "Timeout!"
            }
        }

        private fun formatNumber(number: Int): String {
            return number.toString()
        }

        /**
         * Draws the row frame first, then one labeled dashed gridline for each bandwidth scale
         * entry, evenly spaced from the baseline up.
         */
        private fun drawBandwidthAxis(canvas: Canvas, startY: Float) {

            bandwidthPath.addRect(
                0f,
                startY - rowHeight,
                chartWidth,
                startY,
                Path.Direction.CW
            )

            paint.style = Paint.Style.STROKE
            paint.color = Color.LTGRAY
            paint.strokeWidth = LINE_WIDTH.toFloat()
            canvas.drawPath(bandwidthPath, paint)

            bandwidthPath.rewind()

            // Without a track-based scale only the frame is drawn.
            val bandwidths = this.bandwidths ?: return

            paint.style = Paint.Style.FILL
            val fragmentCount = bandwidths.size
            val fragmentSize = rowHeight / fragmentCount
            for (idx in 0 until fragmentCount) {
                val axisY = startY - idx * fragmentSize
                bandwidthPath.moveTo(0f, axisY)
                bandwidthPath.lineTo(chartWidth, axisY)

                val bandwidthInfo = bandwidths[idx]

                val bandwidthString = formatNumber(bandwidthInfo.mValue)
                // Highlights the scale entry whose kbps equals the current stream bandwidth; the
                // match is exact, so a value that falls between entries highlights none.
                val color =
                    if (bandwidthInfo.mValue == currentBandwidth) NET_COLOR else Color.LTGRAY
                // Track names sit at the left; the extra steps have empty names and show only
                // their number on the right.
                if (!TextUtils.isEmpty(bandwidthInfo.mDescription)) {
                    drawText(canvas, 0f, axisY, bandwidthInfo.mDescription, color, textSize)
                }

                drawText(
                    canvas,
                    chartWidth,
                    axisY + paint.textSize / 2,
                    bandwidthString,
                    color,
                    textSize
                )
            }

            paint.color = Color.LTGRAY
            paint.strokeWidth = LINE_WIDTH.toFloat()
            paint.pathEffect = dashEffect
            paint.style = Paint.Style.STROKE
            canvas.drawPath(bandwidthPath, paint)
            bandwidthPath.rewind()
        }

        /**
         * Same grid as the bandwidth axis, using the fixed time scale and white labels.
         */
        private fun drawTimeAxis(canvas: Canvas, startY: Float) {

            timePath.addRect(
                0f,
                startY - rowHeight,
                chartWidth,
                startY,
                Path.Direction.CW
            )

            paint.style = Paint.Style.STROKE
            paint.color = Color.LTGRAY
            paint.strokeWidth = LINE_WIDTH.toFloat()
            canvas.drawPath(timePath, paint)

            timePath.rewind()

            paint.style = Paint.Style.FILL
            val timeCount = timeScale.size
            val fragmentSize = rowHeight / timeCount
            for (idx in 0 until timeCount) {
                val axisY = startY - idx * fragmentSize
                timePath.moveTo(0f, axisY)
                timePath.lineTo(chartWidth, axisY)

                paint.color = Color.LTGRAY
                drawText(
                    canvas,
                    chartWidth,
                    axisY + paint.textSize / 2,
                    formatNumber(timeScale[idx].mValue),
                    Color.WHITE,
                    textSize
                )
            }

            paint.color = Color.LTGRAY
            paint.strokeWidth = LINE_WIDTH.toFloat()
            paint.pathEffect = dashEffect
            paint.style = Paint.Style.STROKE
            canvas.drawPath(timePath, paint)
            timePath.rewind()
        }

        /**
         * Forces FILL style and the given color and size; callers that stroke afterwards must
         * reset the paint, as each one does.
         */
        private fun drawText(
            canvas: Canvas,
            x: Float,
            y: Float,
            text: String,
            color: Int,
            textSize: Float
        ) {
            paint.textSize = textSize
            paint.style = Paint.Style.FILL
            paint.color = color
            paint.strokeWidth = (LINE_WIDTH * 2).toFloat()
            canvas.drawText(text, x, y, paint)
        }

        /**
         * Converts a time in ms to a pixel offset on the time row.
         */
        private fun timeToX(time: Int): Float {
            return interpolatePosition(timeScale, time)
        }

        /**
         * Converts kbps to a pixel offset on the bandwidth row; gives 0 while no scale exists.
         */
        private fun bandwidthToX(netBandwidth: Int): Float {
            return interpolatePosition(bandwidths, netBandwidth)
        }

        // Maps a value onto the row height, treating the scale entries as evenly spaced steps.
        private fun interpolatePosition(list: ArrayList<BandwidthInfo>?, value: Int): Float {

            // Zero maps to the baseline without a search.
            if (list == null || value == 0) {
                return 0f
            }

            val listSize = list.size
            if (listSize == 0) return 0f

            val maxValue = list[listSize - 1].mValue

            // Values at or above the last entry are clamped to the full row height.
            if (value >= maxValue) {
                return rowHeight
            }

            var result = 0f
            // Each entry owns an equal slice of the row whatever its value, so the scale is
            // stepwise rather than linear; the 8-entry time scale at rowHeight 200 gives 25 px per
            // step.
            val fragmentHeight = rowHeight / listSize

            var idx = 0
            while (idx < listSize) {
                val valueI = list[idx].mValue
                // After the last entry the upper bound is 0, so no range can match there and an
                // unmatched value stays at offset 0.
                val valueIPlus1 =
                    if (idx + 1 < listSize) {
                        list[idx + 1].mValue
                    } else {
                        0
                    }

                // Interpolates inside one step: 75 ms lies between 50 and 100 at index 2, so
                // relative is 0.5 and the offset is 2.5 × 25 = 62.5 px.
                if (value > valueI && value < valueIPlus1) {
                    val diff = valueIPlus1 - valueI
                    val relative = if (diff > 0) (value - valueI) / diff.toFloat() else 1f
                    result = idx + relative
                    break
                } else if (value == valueI) {
                    result = idx.toFloat()
                    break
                }
                idx++
            }
            result *= fragmentHeight

            return result
        }

        /**
         * Rebuilds the bandwidth scale from the track list; a null or empty list leaves the
         * previous scale as it is.
         */
        fun setPlayerInfo(tracksInfo: TracksInfo?) {

            if (tracksInfo != null) {
                if (tracksInfo.bandwidths.size > 0) {
                    bandwidths = ArrayList()
                    // Zero is always the first entry, so the baseline gridline is labeled 0.
                    bandwidths?.add(BandwidthInfo(0))
                    val availList = tracksInfo.bandwidths
                    // Reads the tracks from last to first, turns bits per second into kbps with
                    // integer division, and leaves out auto tracks.
                    for (idx in availList.size - 1 downTo 0) {
                        val bandwidth = availList[idx]
                        if (!bandwidth.isAuto) {
                            bandwidths?.add(
                                BandwidthInfo((bandwidth.bitrate / 1024).toInt(), bandwidth.name)
                            )
                        }
                    }

                    // Adds four more entries with a growing step: with step 4096 they are 4096,
                    // 12288, 24576 and 40960, since each loop adds idx times the step.
                    val step =
                        (MAX_BANDWIDTH - 0) / STEP_COUNT
                    var startVal = 0
                    for (idx in 1..STEP_COUNT) {
                        startVal += idx * step
                        bandwidths?.add(BandwidthInfo(startVal, ""))
                    }
                }
            }
        }

        /**
         * Takes one QoS report: keeps it for the text readouts, turns its values into a new pixel
         * sample, drops the oldest sample when full and asks for a redraw.
         */
        fun setQOS(qos: PlayerQOS) {
            this.qos = qos
            val newQosSample = QosSample()
            // Offsets are computed with the scale in use now, so samples taken before a scale
            // change keep their old positions.
            newQosSample.netBandwidth = bandwidthToX(qos.netBandwidth)
            newQosSample.streamBandwidth = bandwidthToX(qos.streamBandwidth)
            newQosSample.totalTime = timeToX(qos.netTotalTime)
            newQosSample.connectTime = timeToX(qos.netConnectTime)
            newQosSample.lookupTime = timeToX(qos.netNameLookupTime)
            newQosSample.startTransferTime = timeToX(qos.netStartTransferTime)
            newQosSample.bufferPercent = qos.bufferPercents.toFloat()
            newQosSample.bufferMilliseconds = qos.bufferMillis.toFloat()

            // Remembered for the highlighted gridline label in drawBandwidthAxis.
            currentBandwidth = qos.streamBandwidth

            if (samples.size >= MAX_SAMPLES) {
                samples.poll()
            }

            samples.add(newQosSample)

            // postInvalidate asks for a redraw even when this runs off the UI thread.
            postInvalidate()
        }
    }

    /**
     * One scale entry: a value in kbps or ms and an optional label drawn at the left edge.
     */
    private data class BandwidthInfo(val mValue: Int = 0, val mDescription: String = "")

    /**
     * One legend entry: label text, the series it reads from (EMPTY for a heading) and its color.
     */
    private data class DescriptionText(var mText: String, var mId: PlayerQOS.ID, var mColor: Int)
}
