// Stand-in for android-image-cropper's CropImageView (com.theartofdev.edmodo:android-image-cropper,
// not served): only the two option enums the app passes to CropImage.activity().
package com.theartofdev.edmodo.cropper;

public class CropImageView {
    public enum Guidelines {
        OFF, ON_TOUCH, ON
    }

    public enum CropShape {
        RECTANGLE, OVAL
    }
}
