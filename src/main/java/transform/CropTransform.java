package transform;

import com.bumptech.glide.load.resource.bitmap.CenterCrop;

/**
 * Scales the image to fill the target and crops the overflow, keeping the centre.
 */
public class CropTransform extends CenterCrop {
}
