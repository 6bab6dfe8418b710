/*
 * Process-wide registry of Rx subscriptions grouped by activity class, so everything started for a
 * screen can be disposed in one call.
 */
package com.dravitro.common.manager;

import android.app.Activity;

import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;

import java.util.HashMap;
import java.util.Map;

public class RxManager {

    /**
     * volatile keeps the double-checked locking in getInstance from publishing a partly built
     * instance.
     */
    private static volatile RxManager instance;
    private Map<String, CompositeDisposable> disposableMap = new HashMap<>();

    public static RxManager getInstance() {
        if (instance == null) {
            synchronized (RxManager.class) {
                if (instance == null) {
                    instance = new RxManager();
                }
            }
        }
        return instance;
    }

    public void register(Activity activity, Disposable disposable) {
        // Keys are the class's simple name, so every instance of one activity class shares a
        // single CompositeDisposable.
        CompositeDisposable compositeDisposable = disposableMap.get(activity.getClass().getSimpleName());
        if (null == compositeDisposable) {
            compositeDisposable = new CompositeDisposable();
            disposableMap.put(activity.getClass().getSimpleName(), compositeDisposable);
        }
        compositeDisposable.add(disposable);
    }

    public void unSubscribe(Activity activity) {
        // The entry is removed before disposing, so a later register for the same class starts a
        // fresh composite; a disposed CompositeDisposable would dispose anything added to it at
        // once.
        CompositeDisposable compositeDisposable = disposableMap.remove(activity.getClass().getSimpleName());
        if (compositeDisposable != null) {
            compositeDisposable.dispose();
        }
    }
}
