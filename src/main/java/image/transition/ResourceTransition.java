package image.transition;

/** How a ready resource is shown on its target. */
public interface ResourceTransition<R> {
}
