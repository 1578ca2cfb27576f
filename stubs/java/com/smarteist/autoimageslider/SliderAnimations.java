// Stand-in for com.smarteist:autoimageslider (not served here): the page transition names.
package com.smarteist.autoimageslider;

public enum SliderAnimations {
    SIMPLETRANSFORMATION
}
