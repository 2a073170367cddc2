package anti.chat.antichatv2.presentation.views.customView

import android.content.Context
import android.os.CountDownTimer
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatTextView

/**
 * Text view counting down the seconds left before a pending action (a message deletion) runs;
 * stop() cancels the countdown and hides the view.
 */
class TimerView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : AppCompatTextView(context, attrs) {

    private var timer: CountDownTimer? = null

    /** Shows the seconds left, counting down from millis, then calls onFinish. */
    fun start(millis: Long, onFinish: () -> Unit) {
        stop()
        visibility = VISIBLE
        timer = object : CountDownTimer(millis, 1000L) {
            override fun onTick(millisUntilFinished: Long) {
                text = ((millisUntilFinished + 999) / 1000).toString()
            }

            override fun onFinish() {
                visibility = GONE
                onFinish.invoke()
            }
        }.start()
    }

    fun stop() {
        timer?.cancel()
        timer = null
        visibility = GONE
    }
}
