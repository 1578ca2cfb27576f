// Stand-in for com.smarteist:autoimageslider (not served here): the indicator animation names.
package com.smarteist.autoimageslider;

public enum IndicatorAnimations {
    SLIDE
}
