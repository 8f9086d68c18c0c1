package provider;

/**
 * The audiobook (ChangTing) kit's entry in the provider registry; it names the kit's
 * audiobook source.
 */
public class ChangTingProvider {

    public static final String NAME = "changting";

    public String getName() {
        return NAME;
    }
}
