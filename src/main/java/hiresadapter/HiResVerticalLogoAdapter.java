package hiresadapter;

/** The Hi-Res logo heading the portrait zone page. */
public class HiResVerticalLogoAdapter extends HiResLogoAdapter {

    public HiResVerticalLogoAdapter(int logoRes, int deepLogoRes) {
        super(logoRes, deepLogoRes);
    }
}
