package image.request;

import java.util.concurrent.Future;

import image.target.ResourceTarget;

/** A target whose resource can be waited for. */
public interface ImageFuture<R> extends Future<R>, ResourceTarget<R> {
}
