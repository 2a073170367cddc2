// Stand-in for com.google.firebase.dynamiclinks.FirebaseDynamicLinks (Firebase Dynamic Links), which is not
// served here. Reads the link from the Intent locally, with no network: for a long dynamic link
// (https://<domain>/?link=<deep link>&...) the deep link is its "link" parameter; any other data Uri is
// taken as the deep link itself; an Intent without data gives a successful task holding null.
package com.google.firebase.dynamiclinks;

import android.content.Intent;
import android.net.Uri;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

public class FirebaseDynamicLinks {

    private static final FirebaseDynamicLinks INSTANCE = new FirebaseDynamicLinks();

    private FirebaseDynamicLinks() {
    }

    public static FirebaseDynamicLinks getInstance() {
        return INSTANCE;
    }

    public Task<PendingDynamicLinkData> getDynamicLink(Intent intent) {
        Uri data = intent == null ? null : intent.getData();
        if (data == null) {
            return Tasks.forResult(null);
        }
        Uri link = data;
        if (data.isHierarchical()) {
            String inner = data.getQueryParameter("link");
            if (inner != null && !inner.isEmpty()) {
                link = Uri.parse(inner);
            }
        }
        return Tasks.forResult(new PendingDynamicLinkData(link));
    }
}
