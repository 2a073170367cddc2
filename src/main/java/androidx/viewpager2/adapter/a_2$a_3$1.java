package androidx.viewpager2.adapter;

import androidx.lifecycle.l;
import androidx.lifecycle.n;
import androidx.lifecycle.p;

/**
 * Refreshes the fragment lifecycles on every lifecycle event.
 */
class a_2$a_3$1 implements n {
  a_2.a_3 val$a;
  @Override
  public void a(p owner, l.a_2 event) {
    // Passes false, so a pass happens only when the current item id changed.
    val$a.a(false);
  }
}
