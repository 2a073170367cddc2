package androidx.viewpager2.adapter;

import android.widget.FrameLayout;

import androidx.recyclerview.widget.RecyclerView;

public final class b_2 extends RecyclerView.x {

  /**
   * The cast throws unless the holder's view a_5 is a FrameLayout.
   */
  FrameLayout a() {
    return (FrameLayout) a_5;
  }

  protected b_2() {
    super(null);
  }
}
