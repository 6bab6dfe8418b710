// Stand-in for RxPermissions2: RxPermissions. request(permissions...) emits once whether the activity
// holds all of them (ContextCompat.checkSelfPermission): at once when it already does, else after
// asking the user. The asking is done by a headless fragment added to the activity, whose
// requestPermissions result comes back to it: a support fragment in a FragmentActivity (the request
// goes through ActivityCompat.requestPermissions and the activity's onRequestPermissionsResult), a
// framework fragment in any other Activity.
package com.tbruyelle.rxpermissions2;

import android.app.Activity;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.content.ContextCompat;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;

public class RxPermissions {

    private static final String TAG = "RxPermissions";
    private static final int REQUEST_CODE = 42;

    private final Activity mActivity;

    public RxPermissions(Activity activity) {
        mActivity = activity;
    }

    public Observable<Boolean> request(final String... permissions) {
        return Observable.create(emitter -> {
            boolean granted = true;
            for (String permission : permissions) {
                granted &= ContextCompat.checkSelfPermission(mActivity, permission) == PackageManager.PERMISSION_GRANTED;
            }
            if (granted || Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
                // before Android 6 there is nobody to ask: the manifest grants or not
                emitter.onNext(granted);
                emitter.onComplete();
            } else if (mActivity instanceof FragmentActivity) {
                SupportRequestFragment fragment = new SupportRequestFragment();
                fragment.request = new Request(permissions, emitter);
                ((FragmentActivity) mActivity).getSupportFragmentManager().beginTransaction()
                        .add(fragment, TAG).commitAllowingStateLoss();
            } else {
                RequestFragment fragment = new RequestFragment();
                fragment.request = new Request(permissions, emitter);
                mActivity.getFragmentManager().beginTransaction().add(fragment, TAG).commitAllowingStateLoss();
            }
        });
    }

    /**
     * One request: its permissions and whom to answer.
     */
    private static class Request {
        final String[] permissions;
        final ObservableEmitter<Boolean> emitter;

        Request(String[] permissions, ObservableEmitter<Boolean> emitter) {
            this.permissions = permissions;
            this.emitter = emitter;
        }

        void answer(int requestCode, int[] grantResults) {
            if (requestCode != REQUEST_CODE) {
                return;
            }
            // a cancelled request has no results
            boolean granted = grantResults.length == permissions.length;
            for (int result : grantResults) {
                granted &= result == PackageManager.PERMISSION_GRANTED;
            }
            emitter.onNext(granted);
            emitter.onComplete();
        }
    }

    /**
     * Asks once it is created and removes itself when answered (or when re-created by the system
     * without its request).
     */
    public static class SupportRequestFragment extends Fragment {
        Request request;

        @Override
        public void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            if (request == null) {
                getFragmentManager().beginTransaction().remove(this).commitAllowingStateLoss();
            } else {
                requestPermissions(request.permissions, REQUEST_CODE);
            }
        }

        @Override
        public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
            request.answer(requestCode, grantResults);
            getFragmentManager().beginTransaction().remove(this).commitAllowingStateLoss();
        }
    }

    /**
     * The same for an Activity without support fragments.
     */
    public static class RequestFragment extends android.app.Fragment {
        Request request;

        @Override
        public void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            if (request == null) {
                getFragmentManager().beginTransaction().remove(this).commitAllowingStateLoss();
            } else {
                requestPermissions(request.permissions, REQUEST_CODE);
            }
        }

        @Override
        public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
            request.answer(requestCode, grantResults);
            getFragmentManager().beginTransaction().remove(this).commitAllowingStateLoss();
        }
    }
}
