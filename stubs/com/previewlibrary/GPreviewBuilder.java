// Stand-in for the previewlibrary image viewer (not served here; the app uses a modified copy): the kinds of page indicator.
package com.previewlibrary;

public class GPreviewBuilder {
    public enum IndicatorType {
        Dot, Number
    }
}
