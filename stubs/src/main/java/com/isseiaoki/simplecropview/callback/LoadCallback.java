// Stand-in for com.isseiaoki.simplecropview.callback.LoadCallback (SimpleCropView), which is not served here.
package com.isseiaoki.simplecropview.callback;

public interface LoadCallback extends Callback {
    void onSuccess();
}
