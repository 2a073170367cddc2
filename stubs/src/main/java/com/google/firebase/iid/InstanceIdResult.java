// Stand-in for com.google.firebase.iid.InstanceIdResult (Firebase Instance ID), which is not served here.
package com.google.firebase.iid;

public interface InstanceIdResult {
    String getToken();
}
