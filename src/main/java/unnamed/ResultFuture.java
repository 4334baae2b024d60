package unnamed;

import java.util.concurrent.Future;

/**
 * Joins Future and ImageTarget2 for one result type R, adding no members.
 */
public interface ResultFuture<R> extends Future<R>, ImageTarget2<R> {
}
