package androidx.viewpager2.adapter;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.b.d_2;
import androidx.core.g.u;
import androidx.fragment.app.n;
import androidx.fragment.app.w;
import androidx.lifecycle.l;
import androidx.lifecycle.p;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.a.f;

public abstract class a_2 extends RecyclerView.a_2<b_2>
  implements c_2 {
  n b;
  l a;

  d_2<androidx.fragment.app.d_2> c;

  private a_3 d;

  /**
   * Puts the item's view into the holder's container. Throws when c has no entry for holder.i(),
   * or when f.C() is false while a view already exists.
   */
  void a(final b_2 holder) {
    androidx.fragment.app.d_2 f = c.a(holder.i());
    if (f == null) {
      throw new IllegalStateException("Design assumption violated.");
    }

    final FrameLayout container = holder.a();
    final View view = f.J();

    if (!f.C() && view != null) {
      throw new IllegalStateException("Design assumption violated.");
    }

    // The callback is registered before returning so the view is moved into the container when it
    // appears.
    if (f.C() && view == null) {
      a(f, container);
      return;
    }

    // view is non-null here, since the case with f.C() true and a null view returned above.
    if (f.C() && view.getParent() != null) {
      if (view.getParent() != container) {
        a(view, container);
      }
      return;
    }

    if (f.C()) {
      a(view, container);
      return;
    }

    // The callback from a(f, container) is registered before d() runs, so it is in place when the
    // view is created. The tag is "f" plus the item id: id 3 gives "f3".
    if (!a()) {
      a(f, container);

      b.a()
        .a(f, "f" + holder.i())
        .a(f, l.b_2.STARTED)
        .d();

      d.a(false);
    } else {
      // When b.g() is true, it returns without scheduling a retry.
      if (b.g()) {
        return;
      }

      // retry once the fragment manager state is no longer saved
      a.a(new androidx.lifecycle.n() {
        @Override
        public void a(p owner, l.a_2 event) {
          if (a_2.this.a()) {
            return;
          }

          // The observer removes itself first, so the retry happens at most once. It re-runs only
          // if u.B reports true for the container.
          owner.b().b(this);
          if (u.B(holder.a())) {
            a_2.this.a(holder);
          }
        }
      });
    }
  }

  /**
   * One-shot callback on b: it removes itself on the first call for f and moves v into container.
   * Calls for other fragments are ignored.
   */
  private void a(final androidx.fragment.app.d_2 f, final FrameLayout container) {
    b.a(new n.a_2() {
      @Override
      public void a(n fragmentManager, androidx.fragment.app.d_2 f2, View v, Bundle savedInstanceState) {
        if (f2 == f) {
          fragmentManager.a(this);
          a_2.this.a(v, container);
        }
      }
    }, false);
  }

  /**
   * Keeps container at one child at most. More than one child throws. Any other child is cleared.
   * view is detached from its old parent first, because addView throws for a child that already
   * has a parent.
   */
  void a(final View view, final FrameLayout container) {
    if (container.getChildCount() > 1) {
      throw new IllegalStateException("Design assumption violated.");
    }

    if (view.getParent() == container) {
      return;
    }

    if (container.getChildCount() > 0) {
      container.removeAllViews();
    }

    if (view.getParent() != null) {
      ((ViewGroup) view.getParent()).removeView(view);
    }

    container.addView(view);
  }

  boolean a() {
    return b.h();
  }

  /**
   * The id equals the position, so position 4 gives id 4. c is keyed by these ids.
   */
  @Override
  public long b(int position) {
    return position;
  }

  /**
   * Moves the fragment of the current item to RESUMED and every other
   * added fragment to STARTED.
   */
  class a_3 {
    a_2 a;
    private f b;
    private long c;

    /**
     * dataSetChanged forces a pass even when the current id is unchanged. It returns early while
     * a() is true, during scrolling, when c is empty or the count is zero, or when the current
     * item is out of range.
     */
    void a(boolean dataSetChanged) {
      if (a.a()) {
        return;
      }

      // only while the pager is idle
      if (b.getScrollState() != 0) {
        return;
      }

      if (a.c.c() || a.b() == 0) {
        return;
      }

      final int currentItem = b.getCurrentItem();

      if (currentItem >= a.b()) return;

      final long itemId = a.b(currentItem);

      if (itemId == c && !dataSetChanged) {
        return; // No work and not forced to do work
      }

      androidx.fragment.app.d_2 currentItemFragment = a.c.a(itemId);
      if (currentItemFragment == null || !currentItemFragment.C()) {
        return; // fragment not present or no longer added
      }

      // The id is stored so that repeat calls for the same item return early.
      this.c = itemId;
      w transaction = a.b.a();

      androidx.fragment.app.d_2 toResume = null;
      for (int ix=0; ix < a.c.b(); ix++) {
        long currentId = a.c.b(ix);
        androidx.fragment.app.d_2 currentFragment = a.c.c(ix);

        if (! currentFragment.C()) continue;

        if (currentId != c) {
          transaction.a(currentFragment, l.b_2.STARTED);
        } else {
          toResume = currentFragment;
        }

        // true only for the item with id c.
        currentFragment.e(currentId == c);
      }

      if (toResume != null) {
        transaction.a(toResume, l.b_2.RESUMED);
      }

      // d() runs only when i() reports false.
      if (!transaction.i()) {
        transaction.d();
      }
    }
  }

}
