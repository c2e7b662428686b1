/*
 * Asks for runtime permissions and reports a single Boolean. If every permission is already
 * granted, it emits true at once. Otherwise it attaches a headless fragment and asks through it.
 * The fragment emits whether every requested permission is now granted, then completes.
 */
package com.dravevel.android.emergentpro.permission;

import android.app.Activity;
import android.app.Fragment;
import android.content.pm.PackageManager;

import io.reactivex.Observable;
import io.reactivex.subjects.PublishSubject;

public class RxPermissions {
    private final Activity activity;

    public RxPermissions(Activity activity) {
        this.activity = activity;
    }

    public Observable<Boolean> request(String... permissions) {
        if (granted(activity, permissions)) {
            return Observable.just(true);
        }
        PermissionsFragment fragment = new PermissionsFragment();
        fragment.requested = permissions;
        // commitNow attaches the fragment before requestPermissions is called on it. The tag lets
        // other code find the fragment later.
        activity.getFragmentManager().beginTransaction().add(fragment, "RxPermissions").commitNow();
        // 42 is the request code; the result handler ignores it.
        fragment.requestPermissions(permissions, 42);
        return fragment.result;
    }

    static boolean granted(Activity activity, String... permissions) {
        for (String permission : permissions) {
            if (activity.checkSelfPermission(permission) != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }
        return true;
    }

    public static class PermissionsFragment extends Fragment {
        /**
         * A PublishSubject emits only to current subscribers, so the caller must subscribe before
         * the result arrives.
         */
        final PublishSubject<Boolean> result = PublishSubject.create();
        String[] requested;

        @Override
        public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
            // Re-checks the stored permissions instead of reading grantResults, so any permission
            // still denied gives false.
            result.onNext(granted(getActivity(), requested));
            result.onComplete();
        }
    }
}
