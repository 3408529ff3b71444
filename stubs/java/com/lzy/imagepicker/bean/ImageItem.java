// Stand-in for ImagePicker's ImageItem, written from the app's callers: a picked image file.
package com.lzy.imagepicker.bean;

import java.io.Serializable;

public class ImageItem implements Serializable {
    /** Absolute path of a readable image file. */
    public String path;
}
