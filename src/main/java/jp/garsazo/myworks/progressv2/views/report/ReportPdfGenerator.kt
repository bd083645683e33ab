package jp.garsazo.myworks.progressv2.views.report

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.Typeface
import android.graphics.pdf.PdfDocument
import java.io.File
import java.io.FileOutputStream
import java.text.DateFormat
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import jp.garsazo.myworks.progressv2.R
import jp.garsazo.myworks.progressv2.model.ReportSummary
import jp.garsazo.myworks.progressv2.model.ReportTaskItem
import jp.garsazo.myworks.progressv2.utility.CustomUtil
import jp.garsazo.myworks.progressv2.utility.DateUtil
import jp.garsazo.myworks.progressv2.utility.TimeLogUtil

/**
 * Draws a report onto A4 PDF pages (595 × 842pt) and saves it under filesDir/reports. All layout
 * is done top-down with a running y baseline.
 */
class ReportPdfGenerator(private val context: Context) {
    companion object {
        private const val SECTION_HEADER_HEIGHT = 18f
        private const val SUMMARY_HEIGHT_BASE = 68f
        private const val SUMMARY_HEIGHT_WITH_DEADLINE = 102f
        private const val TASK_ROW_HEIGHT = 36f
        private const val COLOR_TRACK = "#E0E0E0"
    }

    private val pageWidth = 595  // A4 width in points (72 dpi)
    private val pageHeight = 842 // A4 height in points
    private val marginLeft = 40f
    private val marginRight = 40f
    private val marginTop = 50f
    private val marginBottom = 60f
    /**
     * 595 - 40 - 40 = 515pt of usable width, shared by truncation and progress bars.
     */
    private val contentWidth = pageWidth - marginLeft - marginRight

    private val titlePaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        color = Color.BLACK
        textSize = 18f
        typeface = Typeface.DEFAULT_BOLD
    }

    private val datePaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        color = Color.GRAY
        textSize = 10f
    }

    private val sectionPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        color = Color.DKGRAY
        textSize = 12f
        typeface = Typeface.DEFAULT_BOLD
    }

    private val summaryLabelPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        color = Color.GRAY
        textSize = 9f
    }

    private val taskNamePaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        color = Color.BLACK
        textSize = 10f
    }

    private val taskMetaPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        color = Color.GRAY
        textSize = 8f
    }

    private val taskNumberPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        color = Color.GRAY
        textSize = 10f
        textAlign = Paint.Align.RIGHT
    }

    private val achievePaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        color = Color.GRAY
        textSize = 9f
        textAlign = Paint.Align.RIGHT
    }

    private val linePaint = Paint().apply {
        color = Color.LTGRAY
        strokeWidth = 0.5f
    }

    private val trackPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        color = Color.parseColor(COLOR_TRACK)
    }

    private val progressPaint = Paint(Paint.ANTI_ALIAS_FLAG)

    private val footerPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        color = Color.LTGRAY
        textSize = 8f
        textAlign = Paint.Align.CENTER
    }

    /**
     * Returns the written file. Either task list may be empty, and an empty list skips its section
     * entirely, heading included.
     */
    fun generate(summary: ReportSummary, incompleteTasks: List<ReportTaskItem>, completedTasks: List<ReportTaskItem>): File {
        val document = PdfDocument()
        try {
            var pageNumber = 1
            var pageInfo = PdfDocument.PageInfo.Builder(pageWidth, pageHeight, pageNumber).create()
            var currentPage = document.startPage(pageInfo)
            var canvas = currentPage.canvas
            var y = marginTop

            // Closes out the current page (footer, then finishPage) and opens the next. It
            // reassigns canvas, currentPage and y, so callers must redraw from y = marginTop on
            // the new canvas and must not keep the old canvas.
            fun startNewPage() {
                drawFooter(canvas)
                document.finishPage(currentPage)
                pageNumber++
                pageInfo = PdfDocument.PageInfo.Builder(pageWidth, pageHeight, pageNumber).create()
                currentPage = document.startPage(pageInfo)
                canvas = currentPage.canvas
                y = marginTop
            }

            // Starts a new page when the block would cross the bottom margin line, 842 - 60 = 782.
            // For example, y = 760 with a 36pt task row gives 796 > 782, so the row moves to the
            // next page.
            fun checkPageBreak(requiredHeight: Float) {
                if (y + requiredHeight > pageHeight - marginBottom) {
                    startNewPage()
                }
            }

            // Header
            y = drawHeader(canvas, summary, y)
            y += 20f

            // Summary sections
            checkPageBreak(if (summary.daysRemaining != null) SUMMARY_HEIGHT_WITH_DEADLINE else SUMMARY_HEIGHT_BASE)
            y = drawSummarySections(canvas, summary, y)
            y += 24f

            // Incomplete tasks
            if (incompleteTasks.isNotEmpty()) {
                // Reserves room for the section title, its rule and the first row (3 × 18 = 54pt),
                // so a heading never sits alone at the bottom of a page.
                checkPageBreak(SECTION_HEADER_HEIGHT * 3)
                canvas.drawText(
                    context.getString(R.string.report_incomplete_tasks_section, incompleteTasks.size),
                    marginLeft, y, sectionPaint
                )
                y += 6f
                canvas.drawLine(marginLeft, y, pageWidth - marginRight, y, linePaint)
                y += 12f

                for (task in incompleteTasks) {
                    checkPageBreak(TASK_ROW_HEIGHT)
                    y = drawTaskRow(canvas, task, false, y)
                }
                y += 16f
            }

            // Completed tasks
            if (completedTasks.isNotEmpty()) {
                checkPageBreak(SECTION_HEADER_HEIGHT * 3)
                canvas.drawText(
                    context.getString(R.string.report_completed_tasks_section, completedTasks.size),
                    marginLeft, y, sectionPaint
                )
                y += 6f
                canvas.drawLine(marginLeft, y, pageWidth - marginRight, y, linePaint)
                y += 12f

                for (task in completedTasks) {
                    checkPageBreak(TASK_ROW_HEIGHT)
                    // hasTimeLogs is passed as false here, as it is for incomplete tasks, so the
                    // time-log text is not shown in either list.
                    y = drawTaskRow(canvas, task, false, y)
                }
            }

            // The last page never goes through startNewPage, so its footer and finishPage happen
            // here. PdfDocument needs every page finished before writeTo.
            drawFooter(canvas)
            document.finishPage(currentPage)

            // Save to the files dir, removing reports older than an hour
            val reportsDir = File(context.filesDir, "reports")
            reportsDir.mkdirs()
            // Files in reports whose last-modified time is over an hour old are deleted before the
            // new one is written, so earlier reports don't pile up. 3,600,000 ms fits in Int, and
            // the subtraction is done in Long because currentTimeMillis returns Long.
            val cutoff = System.currentTimeMillis() - 60 * 60 * 1000
            reportsDir.listFiles()?.filter { it.lastModified() < cutoff }?.forEach { it.delete() }
            val outputFile = File(reportsDir, "report_${System.currentTimeMillis()}.pdf")
            FileOutputStream(outputFile).use { fos ->
                document.writeTo(fos)
            }
            return outputFile
        } finally {
            // Runs on both success and failure, so the native document is released even if drawing
            // or writing throws.
            document.close()
        }
    }

    /**
     * Returns the y to continue from. The generated-date line is always drawn, while the date
     * range, finish date and description lines each appear only when present.
     */
    private fun drawHeader(canvas: Canvas, summary: ReportSummary, startY: Float): Float {
        var y = startY

        // Project name
        val projectNameText = if (!summary.projectEmoji.isNullOrEmpty()) {
            "${summary.projectEmoji} ${summary.projectName}"
        } else {
            summary.projectName
        }
        canvas.drawText(truncateText(projectNameText, titlePaint, contentWidth), marginLeft, y, titlePaint)
        y += 16f

        // Date range with days remaining
        val dateRange = DateUtil.formatDateRangeWithShortFormat(
            context, summary.projectStartDate, summary.projectDueDate, false
        )
        if (dateRange != null) {
            var dateText = dateRange
            val daysRemaining = summary.daysRemaining
            if (daysRemaining != null) {
                val remainingText = when {
                    // Negative values mean overdue. The sign is flipped so the message shows a
                    // positive day count.
                    daysRemaining > 0 -> context.getString(R.string.report_days_remaining, daysRemaining)
                    daysRemaining == 0 -> context.getString(R.string.report_due_today)
                    else -> context.getString(R.string.report_days_overdue, -daysRemaining)
                }
                dateText += "    $remainingText"
            }
            canvas.drawText(dateText, marginLeft, y, datePaint)
            y += 14f
        }

        // Finish date
        if (summary.projectFinishDate != null) {
            val finishDateFormatter = SimpleDateFormat("yyyy/MM/dd", Locale.ROOT)
            val finishText = context.getString(R.string.finish_date_label) +
                finishDateFormatter.format(summary.projectFinishDate)
            canvas.drawText(finishText, marginLeft, y, datePaint)
            y += 14f
        }

        // Description
        if (!summary.projectDescription.isNullOrBlank()) {
            canvas.drawText(truncateText(summary.projectDescription, datePaint, contentWidth), marginLeft, y, datePaint)
            y += 14f
        }

        val dateFormatter = DateFormat.getDateInstance(DateFormat.MEDIUM, Locale.getDefault())
        val generatedText = context.getString(R.string.report_generated_date, dateFormatter.format(Date()))
        canvas.drawText(generatedText, marginLeft, y, datePaint)

        // The extra 4pt leaves a gap under the generated-date baseline before the summary.
        return y + 4f
    }

    /**
     * Draws the progress, task-count and optional deadline bars without checking for page breaks.
     * The caller must reserve SUMMARY_HEIGHT_* beforehand.
     */
    private fun drawSummarySections(canvas: Canvas, summary: ReportSummary, startY: Float): Float {
        var y = startY

        // Progress rate
        val progressLabel = context.getString(R.string.report_progress_rate)
        val progressValue = String.format(Locale.ROOT, "%d%%", summary.progressPercent)
        canvas.drawText(progressLabel, marginLeft, y, summaryLabelPaint)
        val progressValueX = marginLeft + summaryLabelPaint.measureText(progressLabel) + 8f
        canvas.drawText(progressValue, progressValueX, y, sectionPaint)
        y += 8f
        // Progress bar
        canvas.drawRoundRect(marginLeft, y, pageWidth - marginRight, y + 6f, 3f, 3f, trackPaint)
        // 515 × percent/100 gives the fill width; for example, 40% gives a 206pt fill.
        val barWidth = contentWidth * (summary.progressPercent / 100f)
        if (barWidth > 0f) {
            progressPaint.color = getColorForPercent(summary.progressPercent)
            canvas.drawRoundRect(marginLeft, y, marginLeft + barWidth, y + 6f, 3f, 3f, progressPaint)
        }
        y += 18f + 8f // bar + spacing

        // Completed tasks
        val tasksLabel = context.getString(R.string.report_completed_tasks)
        val tasksValue = String.format(Locale.ROOT, "%d/%d", summary.completedTaskCount, summary.totalTaskCount)
        canvas.drawText(tasksLabel, marginLeft, y, summaryLabelPaint)
        val tasksValueX = marginLeft + summaryLabelPaint.measureText(tasksLabel) + 8f
        canvas.drawText(tasksValue, tasksValueX, y, sectionPaint)
        y += 8f
        // Guards against division by zero when there are no tasks, leaving the bar as an empty
        // track.
        val taskRatio = if (summary.totalTaskCount > 0) {
            summary.completedTaskCount * 100f / summary.totalTaskCount
        } else 0f
        canvas.drawRoundRect(marginLeft, y, pageWidth - marginRight, y + 6f, 3f, 3f, trackPaint)
        val taskBarWidth = contentWidth * (taskRatio / 100f)
        if (taskBarWidth > 0f) {
            progressPaint.color = getColorForPercent(taskRatio.toInt())
            canvas.drawRoundRect(marginLeft, y, marginLeft + taskBarWidth, y + 6f, 3f, 3f, progressPaint)
        }
        y += 18f + 8f

        // Deadline progress
        if (summary.projectDueDate != null) {
            val daysRemaining = summary.daysRemaining
            if (daysRemaining != null) {
                val dueDateStr = SimpleDateFormat("yyyy/MM/dd", Locale.ROOT).format(summary.projectDueDate)
                val dueDateLabel = context.getString(R.string.report_due_date_prefix, dueDateStr)
                val remainingText = when {
                    daysRemaining > 0 -> context.getString(R.string.report_days_remaining, daysRemaining)
                    daysRemaining == 0 -> context.getString(R.string.report_due_today)
                    else -> context.getString(R.string.report_days_overdue, -daysRemaining)
                }
                canvas.drawText(dueDateLabel, marginLeft, y, summaryLabelPaint)
                val remainingX = marginLeft + summaryLabelPaint.measureText(dueDateLabel) + 8f
                canvas.drawText(remainingText, remainingX, y, sectionPaint)
                y += 8f
                // A missing elapsed percent draws only the empty track.
                val elapsedPercent = summary.timeElapsedPercent ?: 0
                canvas.drawRoundRect(marginLeft, y, pageWidth - marginRight, y + 6f, 3f, 3f, trackPaint)
                val deadlineBarWidth = contentWidth * (elapsedPercent / 100f)
                if (deadlineBarWidth > 0f) {
                    progressPaint.color = CustomUtil.getYoungColor(context)
                    canvas.drawRoundRect(marginLeft, y, marginLeft + deadlineBarWidth, y + 6f, 3f, 3f, progressPaint)
                }
                y += 6f
            }
        }

        return y
    }

    /**
     * Bands are inclusive at the upper edge: a percent equal to the first upper bound still gets
     * the baby color.
     */
    private fun getColorForPercent(percent: Int): Int {
        return when {
            percent <= CustomUtil.getFirstUpper(context) -> CustomUtil.getBabyColor(context)
            percent <= CustomUtil.getSecondUpper(context) -> CustomUtil.getYoungColor(context)
            else -> CustomUtil.getMatureColor(context)
        }
    }

    /**
     * Draws one task row: number, name, percent and mini bar on the first line, then an optional
     * meta line and a separator. The row advances y by 36pt, matching TASK_ROW_HEIGHT.
     */
    private fun drawTaskRow(canvas: Canvas, task: ReportTaskItem, hasTimeLogs: Boolean, startY: Float): Float {
        var y = startY
        val numberX = marginLeft + 24f
        val textStart = marginLeft + 30f
        val barWidth = 40f
        val barX = pageWidth - marginRight - barWidth
        val achieveX = barX - 6f

        // ascent() is negative, so subtracting it moves the text down so that its top sits 6pt
        // below y.
        canvas.drawText(String.format(Locale.ROOT, "%d.", task.number), numberX, y + 6f - taskNamePaint.ascent(), taskNumberPaint)

        // Task name (truncated to fit available width)
        val nameText = truncateText(task.name, taskNamePaint, barX - 6f - 30f - textStart)
        canvas.drawText(nameText, textStart, y + 6f - taskNamePaint.ascent(), taskNamePaint)

        // Achievement percentage + progress bar on the same line
        val achieveText = String.format(Locale.ROOT, "%d%%", task.achieve)
        canvas.drawText(achieveText, achieveX, y + 6f - taskNamePaint.ascent(), achievePaint)

        // Centers the 5pt bar roughly on the middle of the first text line.
        val barY = y + 6f - taskNamePaint.ascent() / 2 - 2.5f
        canvas.drawRoundRect(barX, barY, barX + barWidth, barY + 5f, 2f, 2f, trackPaint)
        val fillWidth = barWidth * (task.achieve / 100f)
        if (fillWidth > 0f) {
            progressPaint.color = getColorForPercent(task.achieve)
            canvas.drawRoundRect(barX, barY, barX + fillWidth, barY + 5f, 2f, 2f, progressPaint)
        }

        // Date range + time logs below name
        y += 18f
        val dateRange = DateUtil.formatDateRangeWithShortFormat(
            context, task.startDate, task.dueDate, false
        )
        val hasDateRange = dateRange != null
        // Time is shown only when requested and nonzero, and the 4-space separator is added only
        // when both parts are present.
        val showTimeLogs = hasTimeLogs && task.totalMinutes > 0
        if (hasDateRange || showTimeLogs) {
            val metaText = buildString {
                if (hasDateRange) append(dateRange)
                if (hasDateRange && showTimeLogs) append("    ")
                if (showTimeLogs) append(TimeLogUtil.formatMinutesShort(task.totalMinutes))
            }
            canvas.drawText(metaText, textStart, y - taskMetaPaint.ascent(), taskMetaPaint)
        }
        y += 12f

        // Separator line
        canvas.drawLine(textStart, y, pageWidth - marginRight, y, linePaint)
        y += 6f

        return y
    }

    private fun drawFooter(canvas: Canvas) {
        canvas.drawText(
            context.getString(R.string.report_made_with),
            pageWidth / 2f,
            pageHeight - 30f,
            footerPaint
        )
    }

    /**
     * Returns text cut to fit maxWidth with an ellipsis added. It steps back by code points, not
     * chars, so a surrogate pair (such as an emoji in the project name) is never split. If not
     * even one code point fits next to the ellipsis, it returns the ellipsis alone.
     */
    private fun truncateText(text: String, paint: Paint, maxWidth: Float): String {
        if (paint.measureText(text) <= maxWidth) return text
        val ellipsis = "…"
        val ellipsisWidth = paint.measureText(ellipsis)
        var end = text.length
        while (end > 0) {
            // Each pass removes one whole code point from the end before the text is measured
            // again.
            end = text.offsetByCodePoints(end, -1)
            if (paint.measureText(text, 0, end) + ellipsisWidth <= maxWidth) {
                return text.substring(0, end) + ellipsis
            }
        }
        return ellipsis
    }
}
