/*
 * Shrinks a video by transcoding it to 70 percent of its frame size, and repeats on its own output
 * until the file fits the limit in settings. compressVideo builds each Transcoder task.
 * awaitTranscode turns the library's listener callbacks into one suspended result, which decides
 * whether the new file is kept or the input is returned.
 */
package anti.chat.antichatv2.domain.usecase

import anti.chat.antichatv2.domain.config.AppSettings
import anti.chat.antichatv2.domain.model.TaskResult
import com.otaliastudios.transcoder.Transcoder
import com.otaliastudios.transcoder.TranscoderListener
import com.otaliastudios.transcoder.TranscoderOptions
import com.otaliastudios.transcoder.strategy.DefaultVideoStrategy
import java.io.File
import kotlin.coroutines.resume
import kotlin.coroutines.suspendCoroutine
import timber.log.Timber

class VideoCompressUseCase {

    suspend fun compressVideo(inputPath: String, settings: AppSettings): String {
        // Every ".mp4" in the path becomes "_resized.mp4", so clip.mp4 gives clip_resized.mp4; a
        // path without it, such as clip.mov, is left unchanged by replace and gets the suffix
        // appended, giving clip.mov_resized.mp4.
        val outputPath = inputPath.replace(".mp4", "_resized.mp4")
            .let { if (it == inputPath) "${inputPath}_resized.mp4" else it }

        val inputFile = File(inputPath)
        // Integer division truncates, so a 1500-byte file logs 1 and anything under 1024 bytes
        // logs 0.
        val inputSizeKb = (inputFile.length() / 1024).toInt()
        Timber.d("vidcompress input size $inputSizeKb")

        // A 1920x1080 source comes out at about 1344x756, so every pass shrinks the frame again.
        val strategy = DefaultVideoStrategy.fraction(0.7f).build()

        val task = Transcoder.into(outputPath)
        task.addDataSource(inputPath)
        task.setVideoTrackStrategy(strategy)

        val res = awaitTranscode(task)
        // Nothing was written to outputPath unless the transcode completed (it may be not needed,
        // fail or be cancelled), so the input is sent as it is.
        if (res != TaskResult.COMPLETED) {
            return inputPath
        }

        val outputFile = File(outputPath)
        // The truncated KB figure is what is compared with maxGroupSize; a second pass writes
        // clip_resized_resized.mp4.
        val outputSizeKb = (outputFile.length() / 1024).toInt()
        Timber.d("vidcompress output size $outputSizeKb")

        // still too large: compress the output again
        return if (outputSizeKb <= settings.maxGroupSize)
            outputPath
        else
            compressVideo(outputPath, settings)
    }

    // Suspends until the transcoding task reports its outcome
    private suspend fun awaitTranscode(task: TranscoderOptions.Builder): TaskResult = suspendCoroutine { cont ->
        task.setListener(object: TranscoderListener {
            override fun onTranscodeProgress(progress: Double) {
                // progress is not reported
            }
            override fun onTranscodeCompleted(exitCode: Int) {
                cont.resume(
                    if (exitCode == 0)
                        TaskResult.COMPLETED
                    else
                        TaskResult.COMPLETED_WITH_ERROR
                )
            }
            override fun onTranscodeCanceled() {
                cont.resume(TaskResult.CANCELED)
            }
            override fun onTranscodeFailed(exception: Throwable) {
                cont.resume(TaskResult.FAILED)
            }
        })
        // The listener is set before the task starts, so the outcome callback is in place when it
        // reports.
        task.transcode()
    }

}
