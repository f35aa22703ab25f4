/*
 * Transformer for compose() that moves a request to a background thread and its results to the
 * main thread.
 */
package com.valdelio.ebooksystem.utils;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * Runs a request on the io scheduler and hands its result to the main thread.
 */
public class RxUtil {

    public static <T> Observable.Transformer<T, T> mainAsync() {
        return new Observable.Transformer<T, T>() {
            @Override
            public Observable<T> call(Observable<T> observable) {
                // subscribeOn runs the request on the io scheduler; observeOn delivers results and
                // errors on the main thread, where the UI can be changed.
                return observable.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
            }
        };
    }
}
