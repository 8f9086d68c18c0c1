package image.target;

import android.graphics.drawable.Drawable;

import image.request.ImageRequest;
import image.transition.ResourceTransition;

/** What an image request loads into: told of each step of the load and of its lifecycle. */
public interface ResourceTarget<R> {
    void onLoadStarted(Drawable placeholder);

    void onLoadPlaceholder(Drawable placeholder);

    void onResourceReady(R resource, ResourceTransition<? super R> transition);

    void onLoadCleared(Drawable placeholder);

    void getSize(SizeCallback cb);

    void removeCallback(SizeCallback cb);

    void setRequest(ImageRequest request);

    ImageRequest getRequest();

    void onStart();

    void onStop();

    void onDestroy();
}
