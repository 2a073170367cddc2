package androidx.viewpager2.adapter;

import android.os.Handler;

import androidx.lifecycle.l;
import androidx.lifecycle.n;
import androidx.lifecycle.p;

/**
 * Removes the pending callback from the handler once the lifecycle is destroyed.
 */
class a_2$2 implements n {
  Handler val$a;
  Runnable val$b;

  @Override
  public void a(p owner, l.a_2 event) {
    // Only ON_DESTROY acts. The callback is removed and the observer unregisters itself, so this
    // runs once.
    if (event == l.a_2.ON_DESTROY) {
      val$a.removeCallbacks(val$b);
      owner.b().b(this);
    }
  }
}
