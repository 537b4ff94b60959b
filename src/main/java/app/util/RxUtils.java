package app.util;

import io.reactivex.Completable;
import io.reactivex.Scheduler;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Action;

/**
 * Runs a piece of work once on a scheduler; errors it throws are printed, not rethrown.
 */
public class RxUtils {

    public static Disposable schedule(Action action, Scheduler scheduler) {
        return Completable.fromAction(action)
                .subscribeOn(scheduler)
                .subscribe(() -> { }, Throwable::printStackTrace);
    }
}
